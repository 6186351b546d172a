// Stand-in for a bundled camera library internal: only the members the fragments call.
package unnamed;

import android.hardware.camera2.CameraCaptureSession;

public final class jg {
    public CameraCaptureSession.CaptureCallback a;
}
