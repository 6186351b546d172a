/*
 * Turns the system's answer to a Quick Settings tile-add request into a boolean for the waiting
 * method-channel result.
 */
package unnamed;

import android.app.StatusBarManager;

import java.util.function.Consumer;

/** Answers requestQuickTile with whether the tile is now in Quick Settings. */
public final class TileRequestCallback implements Consumer<Integer> {
    public final ZtcpCorePlugin plugin;
    public final MethodResult result;

    public TileRequestCallback(ZtcpCorePlugin plugin, MethodResult result) {
        this.plugin = plugin;
        this.result = result;
    }

    @Override
    public void accept(Integer code) {
        // Both TILE_ADDED and TILE_ALREADY_ADDED mean the tile is present, so either answers true;
        // any other code answers false.
        result.success(code == StatusBarManager.TILE_ADD_REQUEST_RESULT_TILE_ADDED
                || code == StatusBarManager.TILE_ADD_REQUEST_RESULT_TILE_ALREADY_ADDED);
    }
}
