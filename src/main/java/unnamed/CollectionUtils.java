package unnamed;

/** Kotlin's collectionSizeOrDefault(10), also IterableSizes. */
public final class CollectionUtils {
    public static int sizeOrDefault(Iterable items) {
        return IterableSizes.sizeOrDefault(items);
    }
}
