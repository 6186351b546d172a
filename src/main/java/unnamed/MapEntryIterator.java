/*
 * Walks an ArrayMapStorage by index and is itself the Map.Entry for the current position, so each
 * call to next returns this same object moved one index on. The entry methods read keyAt and
 * valueAt at the current index and fail through Assertions.fail unless next has run since the last
 * remove. remove deletes at the current index and steps both index and end back by one, so the
 * following next lands on the element that shifted into the freed slot.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public final class MapEntryIterator implements Iterator, Map.Entry {
    public final ArrayMapStorage container;
    /**
     * Set to size - 1 at construction and lowered by each remove, so elements the container gains
     * later are not visited.
     */
    public int lastIndex;
    /**
     * Starts at -1 so that the first call to next moves to index 0.
     */
    public int index;
    /**
     * True only between a call to next and the following remove; every entry accessor and remove
     * check it.
     */
    public boolean entryValid;

    public MapEntryIterator(ArrayMapStorage container) {
        super();
        this.container = container;
        this.lastIndex = container.size - 1;
        this.index = -1;
    }

    @Override
    public boolean equals(Object other) {
        if (!this.entryValid) {
            Assertions.fail("This container does not support retaining Map.Entry objects");
            return false;
        }
        if (other instanceof Map.Entry) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) other;
            return Intrinsics.areEqual(entry.getKey(),
                    this.container.keyAt(this.index))
                    && Intrinsics.areEqual(entry.getValue(),
                    this.container.valueAt(this.index));
        }
        return false;
    }

    @Override
    public Object getKey() {
        if (!this.entryValid) {
            Assertions.fail("This container does not support retaining Map.Entry objects");
            return null;
        }
        return this.container.keyAt(this.index);
    }

    @Override
    public Object getValue() {
        if (!this.entryValid) {
            Assertions.fail("This container does not support retaining Map.Entry objects");
            return null;
        }
        return this.container.valueAt(this.index);
    }

    @Override
    public boolean hasNext() {
        return this.index < this.lastIndex;
    }

    @Override
    public int hashCode() {
        if (!this.entryValid) {
            Assertions.fail("This container does not support retaining Map.Entry objects");
            return 0;
        }
        Object key = this.container.keyAt(this.index);
        Object value = this.container.valueAt(this.index);
        // Follows the Map.Entry hash rule: key hash XOR value hash, with null counting as 0.
        return (key == null ? 0 : key.hashCode()) ^ (value != null
                ? value.hashCode()
                : 0);
    }

    @Override
    public Object next() {
        if (this.hasNext()) {
            ++this.index;
            this.entryValid = true;
            return this;
        }
        Assertions.unreachable();
        return null;
    }

    @Override
    public void remove() {
        if (!this.entryValid) {
            throw new IllegalStateException();
        }
        this.container.removeAt(this.index);
        // Example: removing at index 2 of 5 sets index to 1 and lastIndex to 3, so next returns
        // index 2, which now holds the former fourth element.
        --this.index;
        --this.lastIndex;
        this.entryValid = false;
    }

    @Override
    public Object setValue(Object value) {
        if (!this.entryValid) {
            Assertions.fail("This container does not support retaining Map.Entry objects");
            return null;
        }
        return this.container.setValueAt(this.index, value);
    }

    @Override
    public String toString() {
        return this.getKey() + "=" + this.getValue();
    }
}
