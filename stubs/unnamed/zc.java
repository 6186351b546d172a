// Stand-in for a bundled camera pipe library (a graph config) internal: only the members the fragments call.
package unnamed;

public final class zc {
    public Object a;
}
