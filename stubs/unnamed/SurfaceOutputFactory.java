// Stand-in for a bundled camera library's internals: only the members ServiceBridge calls.
package unnamed;

public final class SurfaceOutputFactory {
    public final SurfaceEdge edge;
    public final SurfaceEdge.Deferred deferred;
    public final int format;
    public final SurfaceOutputSpec spec;

    public SurfaceOutputFactory(SurfaceEdge edge, SurfaceEdge.Deferred deferred, int format, SurfaceOutputSpec spec, Object unused) {
        this.edge = edge;
        this.deferred = deferred;
        this.format = format;
        this.spec = spec;
    }
}
