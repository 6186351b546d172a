package unnamed;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/** Kotlin's setOf(vararg). */
public final class ArraySets {
    public static Set toSet(Object[] items) {
        return new LinkedHashSet(Arrays.asList(items));
    }
}
