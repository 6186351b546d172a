package unnamed;

import com.example.ztcp_core.ZtcpVpnService;

/** Kind 0: the 30 s start timeout; 1: the core and TUN closed after onDestroy; 3: the core asked to stop. */
public final class ServiceRunnable implements Runnable {
    public final ZtcpVpnService service;
    public final int kind;

    public ServiceRunnable(ZtcpVpnService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                if (service.startToken != null) service.handleFailure("VPN start timed out after 30 s");
                return;
            case 1:
                service.closeCore(false);
                return;
            default:
                service.stopAndBlock(null);
        }
    }
}
