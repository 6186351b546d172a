/*
 * A ql consumer whose kind, fixed at construction, selects what accept does with target. Kind 0
 * forwards the value to a c00, and kind 1 releases a Surface. Kind 2 passes a number derived for
 * each map entry through e22.c, and any other kind hands the value to a cl0.
 */
package unnamed;

import android.view.Surface;

import java.util.Map;
import java.util.Set;

public final class SwitchConsumer implements ql {
    public final int kind;
    public final Object target;

    public SwitchConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                ((c00) target).setWindowInfoListenerDisplayFeatures((z71) obj);
                return;
            case 1: {
                Surface surface = (Surface) target;
                y6 renderResultListener = (y6) obj;
                // The Surface is released before the incoming value is checked for null.
                surface.release();
                renderResultListener.getClass();
                return;
            }
            case 2: {
                Map frameMetrics = (Map) target;
                z6 frameTimingSnapshot = (z6) obj;
                for (Map.Entry entry : (Set<Map.Entry>) frameMetrics.entrySet()) {
                    m6 frameTimingKey = (m6) entry.getKey();
                    // Takes the snapshot's b minus the key's f, flipping the sign when the key's g
                    // is set; b = 10 and f = 7 give 3, or -3 with g. q11.i is then applied, and
                    // the result goes into an sy0 with -1.
                    int elapsedFrameCount = frameTimingSnapshot.b - frameTimingKey.f;
                    if (frameTimingKey.g) {
                        elapsedFrameCount = -elapsedFrameCount;
                    }
                    int normalized = q11.i(elapsedFrameCount);
                    uy0 value = (uy0) entry.getValue();
                    value.getClass();
                    e22.c(new sy0(value, normalized, -1));
                }
                return;
            }
            default:
                ((cl0) target).h((z71) obj);
                return;
        }
    }
}
