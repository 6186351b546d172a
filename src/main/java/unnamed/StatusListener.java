package unnamed;

import java.util.Map;

/** Receives each stats map that VpnCommandHandler builds. */
public interface StatusListener {
    void onStatus(Map<String, Object> status);
}
