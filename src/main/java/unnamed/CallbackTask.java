package unnamed;

import com.example.ztcp_core.ZtcpTileService;
import com.example.ztcp_core.ZtcpVpnService;

/** Main-thread posts. Kind 5 runs a scheduled job, 28 repaints the listening tile; 27 is ServiceBridge's font callback. */
public final class CallbackTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public CallbackTask(int kind, Object first) {
        this(kind, first, null);
    }

    public CallbackTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5:
                ((Runnable) first).run();
                return;
            case 28:
                ((ZtcpTileService) first).updateTileState(ZtcpVpnService.connectionState);
                return;
            default:
                // kind 27: ServiceBridge's font callback (first the callback, second the typeface)
        }
    }
}
