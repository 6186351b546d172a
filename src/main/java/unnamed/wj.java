package unnamed;

import java.util.Collections;
import java.util.List;

/** Kotlin listOf(element). */
public final class wj {
    public static List b(Object element) {
        return Collections.singletonList(element);
    }
}
