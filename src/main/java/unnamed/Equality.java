package unnamed;

/** Kotlin's null-safe equality. */
public final class Equality {
    public static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    // Case-insensitive text equality (media types and the like).
    public static boolean matches(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }
}
