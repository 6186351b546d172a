// Stand-in for a bundled camera library's internals: only the members ServiceBridge calls.
package unnamed;

import android.graphics.Rect;
import android.util.Size;

public final class SurfaceOutputSpec {
    public SurfaceOutputSpec(Size resolution, Rect cropRect, CameraHandle camera, int rotationDegrees, boolean mirroring) {
    }
}
