/*
 * Holds a start request's config, session id, profile hash and refresh metadata, together with the
 * method result to answer once the user grants or refuses VPN consent.
 */
package unnamed;

/** A start call waiting for the user's VPN consent. */
public final class PendingVpnStart {
    public final MethodResult result;
    public final String config;
    public final String sessionId;
    public final String profileSha256;
    public final ClientInfo refresh;

    public PendingVpnStart(MethodResult result, String config, String sessionId, String profileSha256, ClientInfo refresh) {
        this.result = result;
        this.config = config;
        this.sessionId = sessionId;
        this.profileSha256 = profileSha256;
        this.refresh = refresh;
    }
}
