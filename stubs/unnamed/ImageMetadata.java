// Stand-in for a bundled camera-library internal that TaskAdapter/VpnTaskRunnable name; it only has to build.
package unnamed;

public final class ImageMetadata {
    public ImageMetadata(pz0 info, long timestamp, int rotationDegrees, android.graphics.Matrix transform, int rawRotation) {
    }
}
