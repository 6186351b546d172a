package unnamed;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/** Kotlin's Iterator.asSequence() and Sequence.toSet(). */
public final class SequenceUtils {
    public static Iterator asSequence(Iterator iterator) {
        return iterator;
    }

    public static Set toSet(Iterator sequence) {
        LinkedHashSet set = new LinkedHashSet();
        sequence.forEachRemaining(set::add);
        return set;
    }
}
