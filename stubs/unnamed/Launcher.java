// Stand-in for a bundled coroutines library (launch) internal: only the members the fragments call.
package unnamed;

public final class Launcher {
    public static Object launch(Object scope, Object context, RetryBlock block, int flags) {
        return null;
    }
}
