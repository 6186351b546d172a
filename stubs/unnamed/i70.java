// Stand-in for a bundled window insets library internal: only the members the fragments call.
package unnamed;

import android.graphics.Insets;

public final class i70 {
    public static i70 b(Insets insets) {
        return new i70();
    }
}
