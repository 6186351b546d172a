package unnamed;

import android.app.Activity;

/** Kind 27: finishes the app's other recents tasks again, shortly after the activity attached. */
public final class DeferredTask implements Runnable {
    public final int kind;
    public final ZtcpCorePlugin plugin;

    public DeferredTask(int kind, ZtcpCorePlugin plugin) {
        this.kind = kind;
        this.plugin = plugin;
    }

    @Override
    public void run() {
        Activity activity = plugin.activity;
        if (activity != null) {
            ZtcpCorePlugin.clearOtherTasks(activity);
        }
    }
}
