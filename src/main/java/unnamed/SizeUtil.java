package unnamed;

import android.util.Size;

public final class SizeUtil {
    /** VGA: smaller sizes are dropped unless the target or the maximum is smaller. */
    public static final Size DEFAULT_MIN_SIZE = new Size(640, 480);
    public static final Size ZERO_SIZE = new Size(0, 0);

    public static int getArea(Size size) {
        return size.getWidth() * size.getHeight();
    }
}
