/*
 * Each method throws and never returns: the state failures raise IllegalStateException, the
 * argument ones IllegalArgumentException, and failWith builds its message by appending each part's
 * string form, so failWith("port ", 0) reports "port 0".
 */
package unnamed;

/** Kotlin's error(), require() and unreachable-branch failures; each throws. */
public final class Assertions {
    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void report(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void failWith(Object... parts) {
        StringBuilder message = new StringBuilder();
        for (Object part : parts) message.append(part);
        throw new IllegalArgumentException(message.toString());
    }

    public static void unreachable() {
        throw new IllegalStateException("unreachable");
    }
}
