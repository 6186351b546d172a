package unnamed;

import org.json.JSONObject;

/**
 * The refresh state kept with the saved profile: the config that runs, its metadata, when the
 * next attempt is due, how many attempts failed and whether the server still waits for the
 * `/applied` confirmation.
 */
public final class ProfileState {
    public final String configText;
    public final ClientInfo profile;
    public final long nextAttemptAtMs;
    public final int attemptCount;
    public final boolean refreshRequired;

    public ProfileState(String configText, ClientInfo profile, long nextAttemptAtMs, int attemptCount, boolean refreshRequired) {
        this.configText = configText;
        this.profile = profile;
        this.nextAttemptAtMs = nextAttemptAtMs;
        this.attemptCount = attemptCount;
        this.refreshRequired = refreshRequired;
    }

    /**
     * Set bits in mask take the default instead of the argument: 4 the next attempt (when the
     * profile's interval ends), 8 the attempt count (0), 16 refreshRequired (false).
     */
    public ProfileState(String configText, ClientInfo profile, int attemptCount, boolean refreshRequired, int mask) {
        this(configText, profile, (mask & 4) != 0 ? profile.fetchedAtMs + profile.intervalHours * 3600000L : 0L,
                (mask & 8) != 0 ? 0 : attemptCount, (mask & 16) == 0 && refreshRequired);
    }

    public String configSha256() {
        return ProfileStore.sha256Hex(configText);
    }

    /** The saved profile file's JSON: config, refresh (ClientInfo.toJson) and the state. */
    public JSONObject toJson() throws org.json.JSONException {
        return new JSONObject().put("config", configText).put("refresh", profile.toJson()).put("nextAttemptAtMs", nextAttemptAtMs)
                .put("attemptCount", attemptCount).put("refreshRequired", refreshRequired);
    }

    /** Reads toJson's shape back; null without refresh metadata. */
    public static ProfileState parse(String json) throws org.json.JSONException {
        JSONObject root = new JSONObject(json);
        JSONObject refresh = root.optJSONObject("refresh");
        ClientInfo info = refresh == null ? null : ProfileParser.parseProfile(refresh);
        if (info == null) {
            return null;
        }
        return new ProfileState(root.getString("config"), info, root.optLong("nextAttemptAtMs"), root.optInt("attemptCount"), root.optBoolean("refreshRequired"));
    }
}
