package unnamed;

/** Kotlin's IntIterator under its short name. */
public final class k70 extends IndexIterator {
    public k70(int first, int last) {
        super(first, last);
    }
}
