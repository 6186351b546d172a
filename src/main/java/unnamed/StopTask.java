package unnamed;

import com.example.ztcp_core.ZtcpVpnService;

/** Kind 1: teardown's core stop on commandExecutor; under lockdown the TUN stays as a guard. */
public final class StopTask implements Runnable {
    public final ZtcpVpnService service;
    public final boolean lockBlocking;
    public final int kind;

    public StopTask(ZtcpVpnService service, boolean lockBlocking, int kind) {
        this.service = service;
        this.lockBlocking = lockBlocking;
        this.kind = kind;
    }

    @Override
    public void run() {
        service.closeCore(lockBlocking);
    }
}
