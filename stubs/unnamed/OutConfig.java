// Stand-in for a bundled camera library's internals: only the members ServiceBridge calls.
package unnamed;

import android.graphics.Rect;

public final class OutConfig {
    public int format;
    public Rect cropRect;
    public int rotationDegrees;
    public boolean mirroring;
}
