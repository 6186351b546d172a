package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * One refresh's request settings: its time budget, and cancelled, true once
 * the refresh it belongs to is no longer the manager's current one.
 */
public final class RequestControl implements Function0 {
    public final ProfileSessionManager manager;
    public final long generation;
    public final Object token;
    public final long timeoutMillis;
    public final Function0 cancelled = this;
    public final Boolean useCache = Boolean.FALSE;

    public RequestControl(ProfileSessionManager manager, long generation, Object token, long timeoutMillis) {
        this.manager = manager;
        this.generation = generation;
        this.token = token;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public Object invoke() {
        return !manager.matchesToken(generation, token);
    }
}
