package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Kotlin's IntIterator over first..last; W tells whether a value is left. */
public class IndexIterator implements Iterator {
    public final int last;
    public int next;
    public boolean W;

    public IndexIterator(int first, int last) {
        this.next = first;
        this.last = last;
        this.W = first <= last;
    }

    @Override
    public boolean hasNext() {
        return W;
    }

    @Override
    public Object next() {
        return nextInt();
    }

    public int nextInt() {
        if (!W) {
            throw new NoSuchElementException();
        }
        int value = next;
        if (value == last) {
            W = false;
        } else {
            next = value + 1;
        }
        return value;
    }
}
