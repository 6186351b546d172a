package unnamed;

import java.util.Iterator;

/** Kotlin's IntRange first..last, inclusive (l70 is the same under its short name). */
public class IndexRange implements Iterable {
    public final int first;
    public final int last;

    public IndexRange(int first, int last) {
        this.first = first;
        this.last = last;
    }

    @Override
    public Iterator iterator() {
        return new k70(first, last);
    }
}
