package unnamed;

import android.app.StatusBarManager;
import android.content.ComponentName;
import android.graphics.drawable.Icon;

import java.util.concurrent.Executor;

import space.ztcp.client.R;

/** Asks the system (Android 13+) to add the app's Quick Settings tile. */
public final class QuickTileHelper {
    public static void requestAdd(StatusBarManager manager, ComponentName component, Icon icon,
            Executor executor, TileRequestCallback callback) {
        // The tile's label as the manifest gives it while disconnected.
        CharSequence label = callback.plugin.context.getString(R.string.ztcp_tile_off);
        manager.requestAddTileService(component, label, icon, executor, callback);
    }
}
