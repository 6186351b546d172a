package unnamed;

/** Kotlin's lazy under its short name: the same as Lazy. */
public final class lz0 {
    private final Lazy lazy;

    public lz0(Condition initializer) {
        this.lazy = new Lazy(initializer);
    }

    public Object getValue() {
        return lazy.getValue();
    }
}
