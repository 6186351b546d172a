package unnamed;

import com.example.ztcp_core.ZtcpVpnService;

/** Kind 1: true while the start with this token is still current and may go on. */
public final class ConnectRunnable implements Condition {
    public final ZtcpVpnService service;
    public final Object token;
    public final Condition canStart;
    public final int kind;

    public ConnectRunnable(ZtcpVpnService service, Object token, Condition canStart, int kind) {
        this.service = service;
        this.token = token;
        this.canStart = canStart;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return service.startToken == token && (Boolean) canStart.invoke();
    }
}
