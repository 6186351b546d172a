// Stand-in for a bundled camera-library internal that TaskAdapter/VpnTaskRunnable name; it only has to build.
package unnamed;

public class ImageSource {
    public int width;
    public int height;

    public ImageSource getProxy() {
        return this;
    }

    public pz0 getImageInfo() {
        return new pz0();
    }

    public long getTimestamp() {
        return 0L;
    }

    public int getRotationDegrees() {
        return 0;
    }
}
