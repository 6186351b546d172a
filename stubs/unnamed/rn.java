// Stand-in for a bundled camera pipe library (a graph component) internal: only the members the fragments call.
package unnamed;

import java.util.function.Supplier;

public final class rn {
    public Supplier s;

    public rn(sn parent, cl module) {
    }
}
