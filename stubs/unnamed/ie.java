// Stand-in for a bundled camera pipe library internal: only the members the fragments call.
package unnamed;

public final class ie {
    public static final x4 a = new x4(0);
}
