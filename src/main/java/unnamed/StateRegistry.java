package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Named status values (the TUN lease state publishTunStatus writes), newest value per name. */
public final class StateRegistry {
    public static final Map values = new ConcurrentHashMap();

    public static void register(Pair3[] entries) {
        for (Pair3 entry : entries) values.put(entry.first, entry.second);
    }
}
