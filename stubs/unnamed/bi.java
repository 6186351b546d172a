// Stand-in for a bundled camera pipe library (a suspend block) internal: only the members the fragments call.
package unnamed;

public final class bi {
    public final Object owner;
    public final Object block;
    public final long timeout;
    public final int kind;

    public bi(Object owner, Object block, long timeout, Object continuation, int kind) {
        this.owner = owner;
        this.block = block;
        this.timeout = timeout;
        this.kind = kind;
    }
}
