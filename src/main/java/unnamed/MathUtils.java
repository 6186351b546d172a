package unnamed;


public abstract class MathUtils {
    public static int roundToInt(float value) {
        // Math.round would turn NaN into 0 without notice, so NaN is sent to the branch below.
        if (!Float.isNaN(value)) {
            return Math.round(value);
        }
        Preconditions.fail("Cannot round NaN value.");
        return 0;
    }
}
