package unnamed;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/** Refresh metadata of a profile, as ProfileParser accepts it. */
public final class ClientInfo {
    public final String url;
    public final String installId;
    public final String userAgent;
    public final String preferredCountry;
    public final String rawProfile;
    public final long fetchedAtMs;
    public final int intervalHours;
    public final Set origins;

    public ClientInfo(String url, String installId, String userAgent, String preferredCountry, String rawProfile, long fetchedAtMs, int intervalHours, Set origins) {
        this.url = url;
        this.installId = installId;
        this.userAgent = userAgent;
        this.preferredCountry = preferredCountry;
        this.rawProfile = rawProfile;
        this.fetchedAtMs = fetchedAtMs;
        this.intervalHours = intervalHours;
        this.origins = origins;
    }

    /** The same metadata with a newly fetched profile. */
    public ClientInfo withProfile(String rawProfile, long fetchedAtMs, int intervalHours) {
        return new ClientInfo(url, installId, userAgent, preferredCountry, rawProfile, fetchedAtMs, intervalHours, origins);
    }

    // The owner key of the URL, the one revocation markers and forget use.
    public String owner() {
        return ProfileStore.ownerOf(Hashes.digest(url));
    }

    // SHA-256 hex of rawProfile.
    public String profileSha256() {
        return Hashes.digest(rawProfile);
    }

    /** The JSON shape ProfileParser.parseProfile reads back. */
    public JSONObject toJson() throws org.json.JSONException {
        return new JSONObject().put("url", url).put("allowedOrigins", new JSONArray(origins)).put("installId", installId)
                .put("userAgent", userAgent).put("rawProfile", rawProfile).put("fetchedAtMs", fetchedAtMs)
                .put("intervalHours", intervalHours).put("preferredCountry", preferredCountry == null ? JSONObject.NULL : preferredCountry);
    }
}
