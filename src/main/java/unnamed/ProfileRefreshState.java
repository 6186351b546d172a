package unnamed;

import java.util.Map;

/** The refresh state kept in the saved profile file, shaped like ProfileSessionManager.buildStatus. */
public final class ProfileRefreshState {
    /** Null when the text holds no refresh metadata (a plain config or a revoked marker). */
    public static Map read(String text, long now, String url) throws org.json.JSONException {
        ProfileState state = ProfileState.parse(text);
        if (state == null) {
            return null;
        }
        ClientInfo info = state.profile;
        if (!Hashes.digest(info.url).equals(Hashes.digest(url))) {
            return StatusMaps.error("owner_mismatch");
        }
        // As in computeDelay: a fetch time in the future or an unconfirmed profile is due now.
        long nextAttemptAtMs = (info.fetchedAtMs > now + 300000L || state.refreshRequired) && state.attemptCount == 0
                ? now : state.nextAttemptAtMs;
        // No live session owns this profile, so nothing native refreshes it.
        return ad0.c(
                new ni0("accepted", Boolean.TRUE),
                new ni0("nativeOwned", Boolean.FALSE),
                new ni0("owner", info.owner()),
                new ni0("url", info.url),
                new ni0("rawProfile", info.rawProfile),
                new ni0("fetchedAtMs", info.fetchedAtMs),
                new ni0("intervalHours", info.intervalHours),
                new ni0("preferredCountry", info.preferredCountry),
                new ni0("configSha256", state.configSha256()),
                new ni0("profileSha256", info.profileSha256()),
                new ni0("sessionId", null),
                new ni0("connectedAtMs", 0L),
                new ni0("nextAttemptAtMs", nextAttemptAtMs),
                new ni0("refreshing", Boolean.FALSE),
                new ni0("lastError", null));
    }
}
