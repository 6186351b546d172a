package unnamed;

/** Kotlin's mapCapacity: a hash capacity that holds size entries without a rehash. */
public final class CollectionSizing {
    public static int mapCapacity(int size) {
        return size < 3 ? size + 1 : size < 1073741824 ? (int) (size / 0.75f + 1.0f) : Integer.MAX_VALUE;
    }
}
