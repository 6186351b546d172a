// Stand-in for a bundled coroutines library (a job) internal: only the members the fragments call.
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class n80 {
    public static final AtomicReferenceFieldUpdater<n80, Object> U =
            AtomicReferenceFieldUpdater.newUpdater(n80.class, Object.class, "state");
    public volatile Object state;

    public int a0(Object state) {
        return 0;
    }
}
