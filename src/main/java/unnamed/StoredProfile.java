package unnamed;

/** The saved profile: the config to start and its refresh metadata (info). */
public final class StoredProfile {
    public final String profileJson;
    public final ClientInfo info;

    public StoredProfile(String profileJson, ClientInfo info) {
        this.profileJson = profileJson;
        this.info = info;
    }

    /**
     * Reads the profile file's text; null for a marker, a missing config, or metadata that is
     * missing or fails ProfileParser (the config alone is loadProfileJson's).
     */
    public static StoredProfile parse(String text) {
        try {
            ProfileState state = ProfileState.parse(text);
            return state != null ? new StoredProfile(state.configText, state.profile) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
