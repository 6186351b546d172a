// Stand-in for a bundled Play services / data transport internal: only the members the fragments call.
package unnamed;

public final class ut {
    public ut(String name) {
    }
}
