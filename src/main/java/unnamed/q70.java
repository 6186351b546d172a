package unnamed;

/** Kotlin intrinsics: null-safe equality and the lateinit failure. */
public final class q70 {
    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }

    public static void c(String propertyName) {
        throw new IllegalStateException("lateinit property " + propertyName + " has not been initialized");
    }
}
