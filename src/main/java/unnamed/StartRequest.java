package unnamed;

/** A start queued by the plug-in under a one-time request id (ZtcpVpnService.pendingRequests). */
public final class StartRequest {
    public final String config;
    public final String sessionId;
    public final String profileSha256;
    public final ClientInfo refresh;

    public StartRequest(String config, String sessionId, String profileSha256, ClientInfo refresh) {
        this.config = config;
        this.sessionId = sessionId;
        this.profileSha256 = profileSha256;
        this.refresh = refresh;
    }
}
