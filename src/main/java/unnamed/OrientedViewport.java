/*
 * Picks a viewport wrapper by orientation. Orientations 0 and 1 both build a new OrientedViewport,
 * and any other value goes to Assertions.fail, after which null is returned.
 */
package unnamed;

import android.graphics.Rect;

public final class OrientedViewport {

    public OrientedViewport(Viewport viewport) {
        new Rect();
    }

    public static OrientedViewport forOrientation(Viewport viewport, int orientation) {
        if (orientation != 0) {
            if (orientation == 1) {
                return new OrientedViewport(viewport);
            }
            Assertions.fail("invalid orientation");
            return null;
        }
        return new OrientedViewport(viewport);
    }
}
