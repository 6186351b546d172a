// Stand-in for a bundled camera-library internal that TaskAdapter/VpnTaskRunnable name; it only has to build.
package unnamed;

public interface c9 {
    void a(Object value);

    void c(Throwable error);
}
