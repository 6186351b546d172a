// Stand-in for a bundled coroutines library internal: only the members the fragments call.
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class SuspendRunner {
    public static Object runSuspend(SuspendRunner runner, Object block, long timeout, ContinuationImpl continuation) {
        return null;
    }
}
