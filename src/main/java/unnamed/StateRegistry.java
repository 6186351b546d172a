package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Named status values (the TUN lease state publishTunStatus writes), newest value per name. */
public final class StateRegistry {
    public static final Map values = new ConcurrentHashMap();

    public static void register(ni0[] entries) {
        for (ni0 entry : entries) values.put(entry.U, entry.V);
    }
}
