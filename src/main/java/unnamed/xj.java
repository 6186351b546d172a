package unnamed;

/** Kotlin's collectionSizeOrDefault(10). */
public final class xj {
    public static int f(Iterable items) {
        return IterableSizes.sizeOrDefault(items);
    }
}
