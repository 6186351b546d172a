package unnamed;

import com.example.ztcp_core.ZtcpVpnService;

/** Closes the attempt a new start replaces; with always-on lockdown wanted, the TUN stays as a guard. */
public final class TeardownTask implements Runnable {
    public final ZtcpVpnService service;
    public final boolean keepGuard;
    public final Condition canStart;

    public TeardownTask(ZtcpVpnService service, boolean keepGuard, Condition canStart) {
        this.service = service;
        this.keepGuard = keepGuard;
        this.canStart = canStart;
    }

    @Override
    public void run() {
        service.closeCore(keepGuard && (Boolean) canStart.invoke());
    }
}
