package unnamed;

/**
 * The refresh manager's timers. Kind 0 (refresh) and 5 (backoff retry) end a refresh still in
 * flight after its timeout as a "timeout" failure; kind 8 runs a due refresh while the
 * generation and config it was armed for are still current.
 */
public final class ManagerTimer implements Runnable {
    public final ProfileSessionManager manager;
    public final long generation;
    public final Object target;
    public final int kind;

    public ManagerTimer(ProfileSessionManager manager, long generation, Object target, int kind) {
        this.manager = manager;
        this.generation = generation;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        ProfileSessionManager manager = this.manager;
        if (kind == 8) {
            if (manager.generation == generation && manager.config == target) {
                manager.runDueRefresh();
            }
            return;
        }
        if (manager.matchesToken(generation, target)) {
            FetchCall call = (FetchCall) manager.store.currentCall.getAndSet(null);
            if (call != null) {
                call.cancel();
            }
            new ConditionalAction(manager, generation, target, "timeout").invoke(call != null);
        }
    }
}
