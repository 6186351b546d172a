// Stand-in for a bundled Play services / data transport internal: only the members the fragments call.
package unnamed;

public final class ll0 {
    public ll0(int kind) {
    }
}
