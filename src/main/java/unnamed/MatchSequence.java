package unnamed;

/** A sequence of regex finds. */
public final class MatchSequence {
    public final MatchSequenceSource source;

    public MatchSequence(MatchSequenceSource source) {
        this.source = source;
    }
}
