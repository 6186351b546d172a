// Stand-in for a bundled library internal: only the members the fragments call.
package unnamed;

public final class of1 {
    public static x4 b(int value) {
        return new x4(value);
    }
}
