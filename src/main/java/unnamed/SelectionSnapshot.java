package unnamed;

import java.util.List;

/** The "select" group's choice and paths, tagged with the service state they were read under. */
public final class SelectionSnapshot {
    public final String selected;
    public final List<Object> paths;
    public final String sessionId;
    public final String configSha256;
    public final long epoch;

    public SelectionSnapshot(String selected, List<Object> paths, String sessionId, String configSha256, long epoch) {
        this.selected = selected;
        this.paths = paths;
        this.sessionId = sessionId;
        this.configSha256 = configSha256;
        this.epoch = epoch;
    }
}
