// Stand-in for a bundled coroutines library internal: only the members the fragments call.
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Holds a state object and an int decision that callers change atomically through the two static
 * field updaters; the constructor ignores its arguments and detach does nothing.
 */
public final class CancellableWaiter {
    public static final AtomicReferenceFieldUpdater<CancellableWaiter, Object> STATE =
            AtomicReferenceFieldUpdater.newUpdater(CancellableWaiter.class, Object.class, "state");
    public static final AtomicIntegerFieldUpdater<CancellableWaiter> DECISION =
            AtomicIntegerFieldUpdater.newUpdater(CancellableWaiter.class, "decision");
    public volatile Object state;
    public volatile int decision;

    public CancellableWaiter(int mode, ResumableContinuation delegate) {
    }

    public void detach() {
    }
}
