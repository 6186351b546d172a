// Stand-in for a bundled camera-library internal that TaskAdapter/VpnTaskRunnable name; it only has to build.
package unnamed;

public final class ImageProxyHolder {
    public final Object lock = new Object();
    public int width;
    public int height;

    public ImageProxyHolder(ImageSource source, Object extra, ImageMetadata metadata) {
    }
}
