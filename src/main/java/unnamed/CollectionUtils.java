package unnamed;

import java.util.Collection;

/** Kotlin's collectionSizeOrDefault(10). */
public final class CollectionUtils {
    public static int sizeOrDefault(Iterable items) {
        if (items instanceof Collection) {
            return ((Collection) items).size();
        }
        return 10;
    }
}
