// Stand-in for a bundled library internal: only the members the fragments call.
package unnamed;

public final class n52 {
    public static final n52 g0 = new n52(0);

    public n52(int kind) {
    }
}
