// Stand-in for a bundled window library's internals: only the members ServiceBridge calls.
package unnamed;

import android.app.Activity;

import java.util.function.Consumer;

public final class LayoutListener {
    public Activity activity;
    public Consumer<LayoutInfo> consumer;
    public LayoutInfo lastInfo;
}
