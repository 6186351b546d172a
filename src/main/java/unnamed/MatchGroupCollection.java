package unnamed;

import java.util.regex.MatchResult;

/** One find; groups is filled on first use. */
public final class MatchGroupCollection {
    public final MatchResult result;
    public MatchGroups groups;

    public MatchGroupCollection(MatchResult result) {
        this.result = result;
    }
}
