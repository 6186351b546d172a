package unnamed;

import com.example.ztcp_core.ZtcpVpnService;
import kotlin.jvm.functions.Function0;

/** Kind 1: true while the start with this token is still current and may go on. */
public final class ConnectRunnable implements Function0 {
    public final ZtcpVpnService service;
    public final Object token;
    public final Function0 canStart;
    public final int kind;

    public ConnectRunnable(ZtcpVpnService service, Object token, Function0 canStart, int kind) {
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
