package unnamed;

import java.util.List;

/** The "select" group's choice and paths, tagged with the service state they were read under. */
public final class SelectionSnapshot {
    public final String selected;
    public final List<Object> paths;
    public final String profile;
    public final String sessionId;
    public final long epoch;

    public SelectionSnapshot(String selected, List<Object> paths, String profile, String sessionId, long epoch) {
        this.selected = selected;
        this.paths = paths;
        this.profile = profile;
        this.sessionId = sessionId;
        this.epoch = epoch;
    }
}
