package unnamed;

import java.util.Map;
import kotlin.Pair;
import kotlin.collections.MapsKt;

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
        return MapsKt.mapOf(
                new Pair("accepted", Boolean.TRUE),
                new Pair("nativeOwned", Boolean.FALSE),
                new Pair("owner", info.owner()),
                new Pair("url", info.url),
                new Pair("rawProfile", info.rawProfile),
                new Pair("fetchedAtMs", info.fetchedAtMs),
                new Pair("intervalHours", info.intervalHours),
                new Pair("preferredCountry", info.preferredCountry),
                new Pair("configSha256", state.configSha256()),
                new Pair("profileSha256", info.profileSha256()),
                new Pair("sessionId", null),
                new Pair("connectedAtMs", 0L),
                new Pair("nextAttemptAtMs", nextAttemptAtMs),
                new Pair("refreshing", Boolean.FALSE),
                new Pair("lastError", null));
    }
}
