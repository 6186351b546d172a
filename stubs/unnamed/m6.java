// Stand-in for a bundled window and frame-metrics library (a frame timing key) internal: only the members the fragments call.
package unnamed;

public final class m6 {
    public int f;
    public boolean g;
}
