// Stand-in for a bundled camera-library internal that TaskAdapter/VpnTaskRunnable name: it keeps its source's size and the crop it is given.
package unnamed;

import android.graphics.Rect;

public final class ImageProxyHolder {
    public final Object lock = new Object();
    public int width;
    public int height;
    public Rect cropRect;

    public ImageProxyHolder(ImageSource source, Object extra, ImageMetadata metadata) {
        // The wrapper has its source's size.
        width = source.width;
        height = source.height;
    }
}
