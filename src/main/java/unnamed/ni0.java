package unnamed;

/** Kotlin Pair. */
public final class ni0 {
    public final Object U;
    public final Object V;

    public ni0(Object first, Object second) {
        this.U = first;
        this.V = second;
    }
}
