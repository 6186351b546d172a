// Stand-in for a bundled atomic counter (atomicfu AtomicInt): only the members the fragments call.
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class x4 {
    public static final AtomicIntegerFieldUpdater<x4> b = AtomicIntegerFieldUpdater.newUpdater(x4.class, "a");
    public volatile int a;

    public x4(int value) {
        this.a = value;
    }
}
