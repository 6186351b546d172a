// Stand-in for a bundled window library's internals: only the members ServiceBridge calls.
package unnamed;

import android.app.Activity;

import java.util.function.Consumer;

public final class LayoutListener {
    public final Activity activity;
    public final Consumer<LayoutInfo> consumer;
    public LayoutInfo lastInfo;

    public LayoutListener(Activity activity, Consumer<LayoutInfo> consumer) {
        this.activity = activity;
        this.consumer = consumer;
    }
}
