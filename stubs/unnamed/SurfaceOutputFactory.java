// Stand-in for a bundled camera library's internals: only the members ServiceBridge calls.
package unnamed;

public final class SurfaceOutputFactory {
    public SurfaceOutputFactory(SurfaceEdge edge, SurfaceEdge.Deferred deferred, int format, SurfaceOutputSpec spec, Object unused) {
    }
}
