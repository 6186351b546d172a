// Stand-in for a bundled barcode scanning library internal: only the members the fragments call.
package unnamed;

public final class x22 {
    public static boolean a(float value) {
        return value == 0f;
    }
}
