package unnamed;

import java.util.LinkedHashSet;
import java.util.Set;

/** Kotlin's Iterable.toSet(), keeping order. */
public final class vj {
    public static Set A(Iterable items) {
        LinkedHashSet set = new LinkedHashSet();
        items.forEach(set::add);
        return set;
    }
}
