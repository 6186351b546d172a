// Stand-in for a bundled camera pipe library (a suspend block) internal: only the members the fragments call.
package unnamed;

public final class bi {
    public bi(Object owner, Object block, long timeout, Object continuation, int kind) {
    }
}
