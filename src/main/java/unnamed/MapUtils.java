package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** Kotlin's mapOf(pairs), keeping order. */
public final class MapUtils {
    public static Map mapOf(ni0[] entries) {
        LinkedHashMap map = new LinkedHashMap();
        for (ni0 entry : entries) {
            map.put(entry.U, entry.V);
        }
        return map;
    }
}
