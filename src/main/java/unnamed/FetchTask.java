package unnamed;

/**
 * Fetches the subscription and builds the new profile state (needing the `/applied`
 * confirmation) off the main thread, then applies it on the main thread. Kind 0 refreshes a
 * connected session and confirms it; kind 1 is a backoff retry without a session, which only
 * saves the profile for the next start.
 */
public final class FetchTask implements Runnable {
    public final ProfileSessionManager manager;
    public final long generation;
    public final Object token;
    public final ProfileState config;
    public final SessionInfo session;
    public final int kind;

    public FetchTask(ProfileSessionManager manager, long generation, Object token, ProfileState config, SessionInfo session, int kind) {
        this.manager = manager;
        this.generation = generation;
        this.token = token;
        this.config = config;
        this.session = session;
        this.kind = kind;
    }

    @Override
    public void run() {
        ProfileSessionManager manager = this.manager;
        try {
            VpnRequestCodes answer = manager.store.fetchResult(config.profile, control(manager, generation, token));
            ClientInfo info = config.profile.withProfile((String) answer.value, System.currentTimeMillis(), answer.kind);
            String built = SubscriptionConverter.buildConfig(info.rawProfile, info.preferredCountry);
            // A config that reads the same keeps the running text, so its hash still matches the session.
            String text = SubscriptionConverter.jsonStringsEqual(config.configText, built) ? config.configText : built;
            ProfileState next = new ProfileState(text, info, 0, true, 4);
            post(manager, generation, token, () -> {
                if (!manager.applyConfig(next)) {
                    manager.recordFailure("storage");
                } else if (kind == 0) {
                    manager.confirmSession(next, session.sessionId, generation, token);
                } else {
                    manager.backoffMode = false;
                    manager.retryCount = 0;
                    manager.lastError = null;
                    manager.resetInFlight();
                }
            });
        } catch (Exception e) {
            post(manager, generation, token, () -> manager.handleError(e));
        }
    }

    /** The request settings of the refresh in flight: what is left until its deadline. */
    public static RequestControl control(ProfileSessionManager manager, long generation, Object token) {
        return new RequestControl(manager, generation, token, manager.refreshDeadlineMs - System.currentTimeMillis());
    }

    /** Runs step on the main thread if the refresh it belongs to is still the current one. */
    public static void post(ProfileSessionManager manager, long generation, Object token, Runnable step) {
        manager.host.service.handler().post(() -> {
            if (manager.matchesToken(generation, token)) {
                step.run();
            }
        });
    }
}
