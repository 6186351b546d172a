package unnamed;

/** The connected service's session: its id, config and profile hashes, config and start time. */
public final class SessionInfo {
    public final String sessionId;
    public final String configSha256;
    public final String profileSha256;
    public final String configText;
    public final long connectedAtMs;

    public SessionInfo(String sessionId, String configSha256, String profileSha256, String configText, long connectedAtMs) {
        this.sessionId = sessionId;
        this.configSha256 = configSha256;
        this.profileSha256 = profileSha256;
        this.configText = configText;
        this.connectedAtMs = connectedAtMs;
    }

    public String configSha256() {
        return configSha256;
    }
}
