// Stand-in for a bundled camera-library internal that TaskAdapter/VpnTaskRunnable name; it only has to build.
package unnamed;

public final class AnalysisSettings {
    public boolean attached;
    public boolean fixedRotation;
    public int rotation;
}
