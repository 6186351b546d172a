package unnamed;

/** Kotlin's coerceIn and until. */
public final class MathUtils {
    public static long clamp(long value, long min, long max) {
        return value < min ? min : value > max ? max : value;
    }

    public static IndexRange range(int from, int to) {
        return e12.c(from, to);
    }
}
