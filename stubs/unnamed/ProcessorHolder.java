// Stand-in for a bundled camera-library internal that TaskAdapter/VpnTaskRunnable name; it only has to build.
package unnamed;

public final class ProcessorHolder {
    public Object surface;
    public Object output;
    public Object config;
    public ColorSpace colorSpace;

    public void apply(Object config) {
        this.config = config;
    }
}
