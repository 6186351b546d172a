// Stand-in for a bundled camera library internal: only the members the fragments call.
package unnamed;

public final class ConfigAdapter {
    public static MutableOptions adapt(MutableOptions config) {
        return config;
    }
}
