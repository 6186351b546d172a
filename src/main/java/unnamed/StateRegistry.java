package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import kotlin.Pair;

/** Named status values (the TUN lease state publishTunStatus writes), newest value per name. */
public final class StateRegistry {
    public static final Map values = new ConcurrentHashMap();

    public static void register(Pair[] entries) {
        for (Pair entry : entries) values.put(entry.getFirst(), entry.getSecond());
    }
}
