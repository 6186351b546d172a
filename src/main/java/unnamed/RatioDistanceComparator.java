package unnamed;

import android.util.Rational;

import java.util.Comparator;

/** Orders ratios by closeness to the target; ties go to the one closer to the full sensor ratio. */
public final class RatioDistanceComparator implements Comparator<Rational> {
    public final Rational target;
    public final Rational fullSizeRatio;

    public RatioDistanceComparator(Rational target, Rational fullSizeRatio) {
        this.target = target;
        this.fullSizeRatio = fullSizeRatio;
    }

    @Override
    public int compare(Rational a, Rational b) {
        int c = Double.compare(distance(a, target), distance(b, target));
        if (c == 0) {
            c = Double.compare(distance(a, fullSizeRatio), distance(b, fullSizeRatio));
        }
        return c;
    }

    private static double distance(Rational r, Rational to) {
        return to == null ? 0 : Math.abs(Math.log(r.doubleValue() / to.doubleValue()));
    }
}
