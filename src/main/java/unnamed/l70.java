package unnamed;

/** Kotlin's IntRange under its short name. */
public final class l70 extends IndexRange {
    public l70(int first, int last) {
        super(first, last);
    }
}
