// Stand-in for a bundled coroutines library internal: only the members the fragments call.
package unnamed;

public final class ClosedMarker extends Marker {
    public Throwable cause;
}
