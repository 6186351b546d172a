// Stand-in for a bundled camera-library internal that TaskAdapter/VpnTaskRunnable name; it only has to build.
package unnamed;

public final class SurfaceUtils {
    public static void setEnabled(Object surface, boolean enabled) {
    }

    public static void close(Object output) {
    }
}
