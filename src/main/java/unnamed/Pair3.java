package unnamed;

/** Kotlin's Pair. */
public final class Pair3 {
    public final Object first;
    public final Object second;

    public Pair3(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
