// Stand-in for a bundled camera library's internals: only the members ServiceBridge calls.
package unnamed;

public final class EdgeCallback implements FutureCallback {
    public EdgeCallback(ServiceBridge node, SurfaceEdge edge, int kind, boolean flag) {
    }

    @Override
    public void onSurface(Object value) {
    }

    @Override
    public void onFailure(Throwable error) {
    }
}
