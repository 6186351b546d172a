package unnamed;

import com.example.ztcp_core.ZtcpVpnService;

/** Kind 3: a start whose core failed ends in "error" with the failure's text, unless a newer start replaced it. */
public final class FailureRunnable implements Runnable {
    public final int kind;
    public final ZtcpVpnService service;
    public final Object token;
    public final Throwable failure;

    public FailureRunnable(int kind, Object service, Object token, Throwable failure) {
        this.kind = kind;
        this.service = (ZtcpVpnService) service;
        this.token = token;
        this.failure = failure;
    }

    @Override
    public void run() {
        if (service.startToken != token) return;
        String text = failure != null ? failure.getMessage() : null;
        service.handleFailure(text != null ? text : "VPN core failed to start");
    }
}
