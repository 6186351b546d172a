// Stand-in for a bundled camera pipe library (a graph module) internal: only the members the fragments call.
package unnamed;

public final class cl {
    public cl(zc config, DebugName name) {
    }
}
