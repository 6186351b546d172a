package unnamed;

/** Kotlin's failed require (r) and error (f). */
public final class f0 {
    public static void r(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void f(String message) {
        throw new IllegalStateException(message);
    }
}
