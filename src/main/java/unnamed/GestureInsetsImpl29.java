/*
 * Adds system gesture, mandatory system gesture and tappable element insets read from the platform
 * WindowInsets. Each getter converts its value through i70.b on the first request and caches the
 * result in its own field.
 */
package unnamed;

import android.view.WindowInsets;

public class GestureInsetsImpl29 extends WindowInsetsBase {
    /**
     * The three caches start null and are filled once. Nothing in this class resets them, so the
     * first converted value is returned for the life of the object.
     */
    public i70 systemGestureInsets = null;
    public i70 mandatorySystemGestureInsets = null;
    public i70 tappableElementInsets = null;

    public GestureInsetsImpl29(WindowInsetsHost windowInsets, WindowInsets insets) {
        super(windowInsets, insets);
    }
    @Override
    public i70 getMandatorySystemGestureInsets() {
        if (mandatorySystemGestureInsets == null) {
            mandatorySystemGestureInsets = i70.b(platformInsets.getMandatorySystemGestureInsets());
        }
        return mandatorySystemGestureInsets;
    }
    @Override
    public i70 getSystemGestureInsets() {
        if (systemGestureInsets == null) {
            systemGestureInsets = i70.b(platformInsets.getSystemGestureInsets());
        }
        return systemGestureInsets;
    }
    @Override
    public i70 getTappableElementInsets() {
        if (tappableElementInsets == null) {
            tappableElementInsets = i70.b(platformInsets.getTappableElementInsets());
        }
        return tappableElementInsets;
    }

    @Override
    public void onInsetsChanged(i70 insets) {
    }
}
