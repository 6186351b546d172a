package unnamed;

import android.util.Rational;
import android.util.Size;

public final class AspectRatios {
    public static final Rational DEFAULT_LANDSCAPE = new Rational(4, 3);
    public static final Rational WIDE_LANDSCAPE = new Rational(16, 9);
    public static final Rational DEFAULT_PORTRAIT = new Rational(3, 4);
    public static final Rational WIDE_PORTRAIT = new Rational(9, 16);

    /**
     * The exact ratio, or for sizes from VGA up, a ratio that one 16-pixel alignment step explains
     * (1920x1088 is 16:9).
     */
    public static boolean matches(Rational ratio, Size size) {
        int w = size.getWidth();
        int h = size.getHeight();
        if (ratio.equals(new Rational(w, h))) {
            return true;
        }
        if (SizeUtil.getArea(size) < SizeUtil.getArea(SizeUtil.DEFAULT_MIN_SIZE)) {
            return false;
        }
        double r = ratio.doubleValue();
        return Math.abs(w - h * r) < 16 || Math.abs(h - w / r) < 16;
    }
}
