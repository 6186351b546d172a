// Stand-in for a bundled camera library's internals: only the members ServiceBridge calls.
package unnamed;

import android.util.Size;

public final class SurfaceEdge {
    public static final class Spec {
        public Size resolution;
    }

    public static final class Deferred {
        public PendingFuture getSurfaceFuture() {
            return null;
        }
    }

    public Spec streamSpec;
    public boolean hasCameraTransform;
    public Deferred deferredSurface;
    public boolean consumerLinked;

    public void checkNotClosed() {
    }
}
