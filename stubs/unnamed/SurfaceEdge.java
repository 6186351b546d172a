// Stand-in for a bundled camera library's internals: only the members ServiceBridge calls.
package unnamed;

import android.util.Size;

public final class SurfaceEdge {
    public static final class Spec {
        public final Size resolution;

        public Spec(Size resolution) {
            this.resolution = resolution;
        }
    }

    public static final class Deferred {
        public final PendingFuture surfaceFuture;

        public Deferred(PendingFuture surfaceFuture) {
            this.surfaceFuture = surfaceFuture;
        }

        public PendingFuture getSurfaceFuture() {
            return surfaceFuture;
        }
    }

    public final Spec streamSpec;
    public final boolean hasCameraTransform;
    public final Deferred deferredSurface;
    public boolean consumerLinked;
    public boolean closed;

    public SurfaceEdge(Spec streamSpec, boolean hasCameraTransform, Deferred deferredSurface) {
        this.streamSpec = streamSpec;
        this.hasCameraTransform = hasCameraTransform;
        this.deferredSurface = deferredSurface;
    }

    public void checkNotClosed() {
        Checks.checkState("Edge is already closed.", !closed);
    }
}
