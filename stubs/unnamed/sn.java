// Stand-in for a bundled camera pipe library (its component) internal: only the members the fragments call.
package unnamed;

import java.util.function.Supplier;

public final class sn {
    public sn c;
    public Supplier x;
    public Supplier z;
}
