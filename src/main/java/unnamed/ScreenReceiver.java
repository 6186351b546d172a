package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.ztcp_core.ZtcpVpnService;

/** Kind 1: on screen on or a clock change, the refresh timers may be late or wrong; re-check them on the main thread. */
public final class ScreenReceiver extends BroadcastReceiver {
    public final ZtcpVpnService service;
    public final int kind;

    public ScreenReceiver(ZtcpVpnService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.handler().post(service.retryRunnable);
    }
}
