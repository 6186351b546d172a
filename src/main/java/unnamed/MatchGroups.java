package unnamed;

/** The groups of one find, by index (null for a group that did not take part). */
public final class MatchGroups {
    public final MatchGroupCollection match;

    public MatchGroups(MatchGroupCollection match) {
        this.match = match;
    }

    public Object get(int index) {
        return match.result.group(index);
    }
}
