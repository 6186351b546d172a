// Stand-in for a bundled coroutines library (runBlocking) internal: only the members the fragments call.
package unnamed;

public final class vf1 {
    public static Object d(ru context, bi block) {
        return null;
    }
}
