package unnamed;

/** Kotlin intrinsics: null-safe equality and the lateinit failure. */
public final class q70 {
    public static boolean a(Object first, Object second) {
        return Equality.areEqual(first, second);
    }

    public static void c(String propertyName) {
        throw new IllegalStateException("lateinit property " + propertyName + " has not been initialized");
    }
}
