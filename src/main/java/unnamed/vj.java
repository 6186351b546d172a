package unnamed;

import java.util.Set;

/** Kotlin's Iterable.toSet(), keeping order. */
public final class vj {
    public static Set A(Iterable items) {
        return ListUtils.toSet(items);
    }
}
