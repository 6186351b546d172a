package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.example.ztcp_core.ZtcpVpnService;

/** Kind 10: the boot receiver's work off the main thread; asks the service for START_BOOT, then ends the broadcast. */
public final class BootTask implements Runnable {
    public final Context context;
    public final BroadcastReceiver receiver;
    public final Intent intent;
    public final BroadcastReceiver.PendingResult pending;
    public final int kind;

    public BootTask(Context context, BroadcastReceiver receiver, Intent intent, BroadcastReceiver.PendingResult pending, int kind) {
        this.context = context;
        this.receiver = receiver;
        this.intent = intent;
        this.pending = pending;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            // The service itself checks the boot flag and the VPN consent.
            Intent start = new Intent(context, ZtcpVpnService.class).setAction("START_BOOT");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(start);
            } else {
                context.startService(start);
            }
        } catch (Throwable e) {
            Log.w("ZtcpBootReceiver", "boot start failed", e);
        } finally {
            if (pending != null) pending.finish();
        }
    }
}
