package unnamed;

import org.json.JSONObject;

/** The saved profile: the config to start and its refresh metadata (info, also called refresh), or null. */
public final class StoredProfile {
    public final String profileJson;
    public final ClientInfo info;
    public final ClientInfo refresh;

    public StoredProfile(String profileJson, ClientInfo info) {
        this.profileJson = profileJson;
        this.info = this.refresh = info;
    }

    /** Reads the profile file's text; null for a marker, a missing config or metadata that fails ProfileParser. */
    public static StoredProfile parse(String text) {
        try {
            JSONObject root = new JSONObject(text);
            JSONObject refresh = root.optJSONObject("refresh");
            ClientInfo info = refresh != null ? ProfileParser.parseProfile(refresh) : null;
            if (refresh != null && info == null) return null;
            return new StoredProfile(root.getString("config"), info);
        } catch (Exception e) {
            return null;
        }
    }
}
