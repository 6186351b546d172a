package unnamed;

/** Kotlin intrinsics: the lateinit failure. */
public final class q70 {
    public static void c(String propertyName) {
        throw new IllegalStateException("lateinit property " + propertyName + " has not been initialized");
    }
}
