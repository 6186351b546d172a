package unnamed;

import com.example.ztcp_core.ZtcpVpnService;

/** Kind 0: the service's due-refresh check (screen on, clock changed); kind 1: a backoff retry. */
public final class RetryTask implements Runnable {
    public final Object owner;
    public final int kind;

    public RetryTask(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /** Kind 1: the refresh manager's backoff retry, a fetch without a session (FetchTask kind 1). */
    public RetryTask(ProfileSessionManager manager, long generation, Object token, ProfileState config, boolean hasRetrySession) {
        this(new FetchTask(manager, generation, token, config, null, 1), 1);
    }

    @Override
    public void run() {
        if (kind == 1) {
            ((Runnable) owner).run();
            return;
        }
        ((ZtcpVpnService) owner).getTunController().runDueRefresh();
    }
}
