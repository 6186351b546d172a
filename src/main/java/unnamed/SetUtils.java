package unnamed;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** Kotlin's setOf(item) and set plus item. */
public final class SetUtils {
    public static Set setOf(Object item) {
        return Collections.singleton(item);
    }

    public static LinkedHashSet plus(Set set, Object item) {
        LinkedHashSet result = new LinkedHashSet(set);
        result.add(item);
        return result;
    }
}
