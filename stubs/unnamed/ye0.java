// Stand-in for a bundled barcode scanning library internal: only the members the fragments call.
package unnamed;

import com.google.mlkit.vision.barcode.common.Barcode;

public final class ye0 {
    public static Object c(Barcode barcode) {
        return null;
    }
}
