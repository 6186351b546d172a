package unnamed;

import com.example.ztcp_core.ZtcpVpnService;
import kotlin.jvm.functions.Function0;

/** Closes the attempt a new start replaces; with always-on lockdown wanted, the TUN stays as a guard. */
public final class TeardownTask implements Runnable {
    public final ZtcpVpnService service;
    public final boolean keepGuard;
    public final Function0 canStart;

    public TeardownTask(ZtcpVpnService service, boolean keepGuard, Function0 canStart) {
        this.service = service;
        this.keepGuard = keepGuard;
        this.canStart = canStart;
    }

    @Override
    public void run() {
        service.closeCore(keepGuard && (Boolean) canStart.invoke());
    }
}
