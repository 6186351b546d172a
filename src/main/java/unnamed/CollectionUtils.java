package unnamed;

import java.util.Collection;

/** Kotlin's collectionSizeOrDefault(10). */
public final class CollectionUtils {
    public static int sizeOrDefault(Iterable items) {
        return items instanceof Collection ? ((Collection) items).size() : 10;
    }
}
