// Stand-in for a bundled camera library's internals: only the members ServiceBridge calls.
package unnamed;

public final class EdgeCallback implements FutureCallback {
    public final ServiceBridge node;
    public final SurfaceEdge edge;
    public final int kind;

    public EdgeCallback(ServiceBridge node, SurfaceEdge edge, int kind, boolean flag) {
        this.node = node;
        this.edge = edge;
        this.kind = kind;
    }

    @Override
    public void onSurface(Object value) {
    }

    @Override
    public void onFailure(Throwable error) {
    }
}
