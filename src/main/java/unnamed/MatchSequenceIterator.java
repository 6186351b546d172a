/*
 * Lazily iterates the finds of a shared Matcher, advancing it at most once per element.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Walks the finds of a MatchSequence, one MatchGroupCollection each. */
public final class MatchSequenceIterator implements Iterator {
    public final MatchSequence sequence;
    public Boolean found;

    public MatchSequenceIterator(MatchSequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public boolean hasNext() {
        // found caches the result of find, so repeated hasNext calls do not skip a match.
        if (found == null) {
            found = sequence.source.matcher.find();
        }
        return found;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        // Clearing the cache makes the next hasNext advance the matcher; toMatchResult first
        // snapshots the current find so later finds cannot change it.
        found = null;
        return new MatchGroupCollection(sequence.source.matcher.toMatchResult());
    }
}
