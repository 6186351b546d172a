// Stand-in for a bundled window and frame-metrics library internal: only the members the fragments call.
package unnamed;

public final class sy0 {
    public sy0(uy0 value, int frames, int extra) {
    }
}
