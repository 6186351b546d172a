// Stand-in for a bundled Guava library (ImmutableList) internal: only the members the fragments call.
package unnamed;

import java.util.AbstractList;

public abstract class t72 extends AbstractList {
    public abstract int b(Object[] target);

    public abstract int c();

    public abstract int d();

    public abstract Object[] e();
}
