// Stand-in for a bundled camera library's internals: only the members ServiceBridge calls.
package unnamed;

public final class Checks {
    public static void checkState(String message, boolean ok) {
        if (!ok) {
            throw new IllegalStateException(message);
        }
    }
}
