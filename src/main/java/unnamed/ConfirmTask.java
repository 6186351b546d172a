/*
 * The POST runs on the calling thread. The result is applied on the main thread through
 * FetchTask.post, and only while the refresh with this generation and token is still current.
 */
package unnamed;

/**
 * Confirms the applied profile with a POST to `/applied`; on success the state is saved with the
 * confirmation done and the waiters are answered.
 */
public final class ConfirmTask implements Runnable {
    public final ProfileSessionManager manager;
    public final long generation;
    public final Object token;
    public final ProfileState pending;
    public final String sessionId;

    public ConfirmTask(ProfileSessionManager manager, long generation, Object token, ProfileState pending, String sessionId) {
        this.manager = manager;
        this.generation = generation;
        this.token = token;
        this.pending = pending;
        this.sessionId = sessionId;
    }

    @Override
    public void run() {
        ProfileSessionManager manager = this.manager;
        try {
            // The request may use only the time left until the refresh deadline. A throw skips the
            // success step and goes to handleError.
            manager.store.deliverRequest(pending.profile, FetchTask.control(manager, generation, token));
            FetchTask.post(manager, generation, token, () -> {
                // The false flag saves the profile as no longer needing the confirmation.
                ProfileState done = new ProfileState(pending.configText, pending.profile, 0, false, 4);
                // If the state cannot be saved, a storage failure is recorded and the refresh is
                // left in flight.
                if (!manager.applyConfig(done)) {
                    manager.recordFailure("storage");
                    return;
                }
                manager.lastError = null;
                manager.resetInFlight();
            });
        } catch (Exception e) {
            FetchTask.post(manager, generation, token, () -> manager.handleError(e));
        }
    }
}
