// Stand-in for a bundled coroutines library internal: only the members the fragments call.
package unnamed;

public class SuspendRunner {
    public static Object runSuspend(SuspendRunner runner, Object block, long timeout, bm continuation) {
        return null;
    }
}
