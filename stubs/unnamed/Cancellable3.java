// Stand-in for a bundled coroutines library internal: only the members the fragments call.
package unnamed;

public final class Cancellable3 {
    public static Object invokeOnCancel(n80 job, boolean onCancelling, JoinRegistration handler) {
        return null;
    }
}
