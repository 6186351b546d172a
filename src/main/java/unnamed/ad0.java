package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Kotlin mapOf: an insertion-ordered map of the pairs. */
public final class ad0 {
    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> c(ni0... pairs) {
        LinkedHashMap<K, V> map = new LinkedHashMap<>();
        for (ni0 pair : pairs) map.put((K) pair.U, (V) pair.V);
        return map;
    }
}
