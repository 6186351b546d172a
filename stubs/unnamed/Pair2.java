// Stand-in for a bundled camera-library internal that TaskAdapter/VpnTaskRunnable name; it only has to build.
package unnamed;

public final class Pair2 {
    public Flag condition;

    public static final class Flag {
        public boolean isSet() {
            return false;
        }
    }
}
