// Stand-in for a bundled window and frame-metrics library internal: only the members the fragments call.
package unnamed;

public final class q11 {
    public static int i(int frames) {
        return frames;
    }
}
