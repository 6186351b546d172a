// Stand-in for a bundled camera library internal: only the members the fragments call.
package unnamed;

import java.util.HashMap;

public final class MutableOptions {
    public final HashMap<OptionKey, Object> values = new HashMap<>();

    public static MutableOptions create() {
        return new MutableOptions();
    }

    public Object getOption(OptionKey key, Object fallback) {
        return values.getOrDefault(key, fallback);
    }

    public void putOption(OptionKey key, Object value) {
        values.put(key, value);
    }
}
