/*
 * A single class stands in for several small callbacks, and its two untyped fields are read
 * differently depending on the interface method called. cancel removes a posted callback from the
 * service handler for kind 5 and cancels an alarm for any other kind. accept passes first to the
 * consumer held in second, as a chunk event for kind 2 and a status event otherwise. onUpdate and
 * recreationKey ignore kind.
 */
package unnamed;

import android.app.AlarmManager;

import com.example.ztcp_core.ZtcpVpnService;

import java.util.concurrent.atomic.AtomicReference;

public final class TaskAdapter implements Consumer, ScheduledTask, SurfaceProvider {
    public final int kind;
    public final Object first;
    public final Object second;

    public TaskAdapter(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * YUV is chosen only when the request's condition is set and the event reports HDR. The
     * processor reapplies its config only when that choice differs from its current color space.
     */
    public void onUpdate(Event event) {
        Holder holder = (Holder) first;
        Pair2 request = (Pair2) second;
        ColorSpace hdr = ColorSpace.DEFAULT;
        if (request.condition.isSet() && event.hdr) {
            hdr = ColorSpace.YUV;
        }
        ProcessorHolder processor = holder.processor;
        SurfaceUtils.setEnabled(processor.surface, true);
        SurfaceUtils.close(processor.output);
        if (processor.colorSpace != hdr) {
            processor.colorSpace = hdr;
            processor.apply(processor.config);
        }
    }

    @Override
    public String recreationKey(Completer completer) {
        Pair2 request = (Pair2) first;
        // Stores the completer in the shared reference before returning a key built from the
        // request's hash code.
        AtomicReference<Completer> atomicReference = (AtomicReference) second;
        atomicReference.set(completer);
        return "SurfaceRequest-surface-recreation(" + request.hashCode() + ")";
    }

    @Override
    public void cancel() {
        int i = kind;
        Object second = this.second;
        Object first = this.first;
        switch (i) {
            case 5: {
                ZtcpVpnService service = (ZtcpVpnService) first;
                CallbackTask task = (CallbackTask) second;
                ProfileStore companion = ZtcpVpnService.pendingLock;
                service.handler().removeCallbacks(task);
                return;
            }
            default: {
                AlarmManager manager = (AlarmManager) first;
                AlarmIntent alarm = (AlarmIntent) second;
                ProfileStore companion = ZtcpVpnService.pendingLock;
                manager.cancel(alarm);
                return;
            }
        }
    }

    @Override
    public void accept(Value value) {
        int i = this.kind;
        Object second = this.second;
        Object first = this.first;
        switch (i) {
            case 2:
                ((Consumer) second).accept((ChunkEvent) first);
                return;
            default:
                ((Consumer) second).accept((StatusEvent) first);
                return;
        }
    }
}
