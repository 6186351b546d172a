package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Kotlin collection helpers under the names the callers use. */
public final class ListUtils {
    public static <T> List<T> toList(Iterable<? extends T> items) {
        ArrayList<T> list = new ArrayList<>();
        for (T item : items) list.add(item);
        return list;
    }

    public static <T> Set<T> toSet(Iterable<? extends T> items) {
        LinkedHashSet<T> set = new LinkedHashSet<>();
        for (T item : items) set.add(item);
        return set;
    }

    public static <T> ArrayList<T> copy(Collection<? extends T> items) {
        return new ArrayList<>(items);
    }

    public static <T> List<T> distinct(Iterable<? extends T> items) {
        return new ArrayList<>(toSet(items));
    }

    public static Object firstElement(List list) {
        if (list.isEmpty()) throw new java.util.NoSuchElementException("List is empty.");
        return list.get(0);
    }

    /** joinToString with Kotlin's defaults: a null prefix or postfix is empty; transform is unused. */
    public static String joinToString(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, Object transform, int mask) {
        StringBuilder out = new StringBuilder(prefix == null ? "" : prefix);
        Iterator it = items.iterator();
        while (it.hasNext()) {
            out.append(it.next());
            if (it.hasNext()) out.append(separator == null ? ", " : separator);
        }
        return out.append(postfix == null ? "" : postfix).toString();
    }
}
