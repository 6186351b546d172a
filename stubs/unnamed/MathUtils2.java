// Stand-in for a bundled camera library internal: only the members the fragments call.
package unnamed;

public final class MathUtils2 {
    public static int nonNegative(int value) {
        return Math.max(value, 0);
    }
}
