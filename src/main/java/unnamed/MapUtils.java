package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Kotlin's mapOf(pairs), keeping order. */
public final class MapUtils {
    public static Map mapOf(Tuple2[] entries) {
        LinkedHashMap map = new LinkedHashMap();
        for (Tuple2 entry : entries) {
            map.put(entry.first, entry.second);
        }
        return map;
    }
}
