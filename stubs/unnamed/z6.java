// Stand-in for a bundled window and frame-metrics library (a frame timing snapshot) internal: only the members the fragments call.
package unnamed;

public final class z6 {
    public int b;
}
