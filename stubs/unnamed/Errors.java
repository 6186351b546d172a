// Stand-in for a bundled coroutines library internal: only the members the fragments call.
package unnamed;

public final class Errors {
    public static void illegalState(String message, Object value) {
        throw new IllegalStateException(message + value);
    }
}
