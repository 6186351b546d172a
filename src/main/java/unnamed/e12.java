package unnamed;

/** Kotlin's until: from until to, exclusive. */
public final class e12 {
    public static l70 c(int from, int to) {
        return new l70(from, to - 1);
    }
}
