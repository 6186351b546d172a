package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Kotlin's Iterable.toList(): a copy. */
public final class Lists {
    public static List toList(Iterable items) {
        ArrayList list = new ArrayList();
        items.forEach(list::add);
        return list;
    }
}
