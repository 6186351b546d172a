package unnamed;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

/** Kotlin's coerceIn and until. */
public final class MathUtils {
    public static long clamp(long value, long min, long max) {
        return value < min ? min : value > max ? max : value;
    }

    public static IntRange range(int from, int to) {
        return RangesKt.until(from, to);
    }
}
