package unnamed;

import java.util.List;

/** Kotlin's Iterable.toList(): a copy. */
public final class Lists {
    public static List toList(Iterable items) {
        return ListUtils.toList(items);
    }
}
