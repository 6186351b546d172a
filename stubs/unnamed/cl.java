// Stand-in for a bundled camera pipe library (a graph module) internal: only the members the fragments call.
package unnamed;

public final class cl {
    public final zc config;
    public final DebugName name;

    public cl(zc config, DebugName name) {
        this.config = config;
        this.name = name;
    }
}
