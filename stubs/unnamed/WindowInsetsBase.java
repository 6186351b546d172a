// Stand-in for a bundled window insets library internal: only the members the fragments call.
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsBase {
    public final WindowInsets platformInsets;

    public WindowInsetsBase(WindowInsetsHost host, WindowInsets insets) {
        this.platformInsets = insets;
    }

    public i70 getMandatorySystemGestureInsets() {
        return null;
    }

    public i70 getSystemGestureInsets() {
        return null;
    }

    public i70 getTappableElementInsets() {
        return null;
    }

    public void onInsetsChanged(i70 insets) {
    }
}
