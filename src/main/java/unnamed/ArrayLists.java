package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Kotlin list builders. */
public final class ArrayLists {
    public static ArrayList of(Object[] items) {
        return new ArrayList(Arrays.asList(items));
    }

    public static List listOf(Object[] items) {
        return Arrays.asList(items);
    }

    public static List singletonList(Object item) {
        return Collections.singletonList(item);
    }
}
