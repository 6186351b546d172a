package com.example.ztcp_core;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.net.VpnService;
import android.os.Build;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import kotlin.jvm.internal.Intrinsics;
import space.ztcp.client.R;

import unnamed.ProfileStore;
import unnamed.ServiceStarter;

// The quick-settings tile: one tap toggles the saved profile and the icon
// mirrors the connection state.
public final class ZtcpTileService extends TileService {
    // The instance that is currently listening, or null.
    public static volatile ZtcpTileService instance = null;

    @Override
    public void onStartListening() {
        super.onStartListening();
        // Published so other code can repaint the tile while the panel is listening.
        instance = this;
        updateTileState(ZtcpVpnService.connectionState);
    }

    @Override
    public void onStopListening() {
        // Clear only if still ours, so a stale stop cannot drop a newer listener.
        if (instance == this) {
            instance = null;
        }
        super.onStopListening();
    }

    @Override
    public void onClick() {
        super.onClick();
        String state = ZtcpVpnService.connectionState;
        // A tap while still connecting also stops, matching the active tile state.
        if (Intrinsics.areEqual(state, "connected") || Intrinsics.areEqual(state, "connecting")) {
            Intent stop = new Intent(this, ZtcpVpnService.class);
            stop.setAction("STOP");
            startService(stop);
            // Repainted straight away instead of waiting for the service to report the new state.
            updateTileState("disconnected");
            return;
        }
        // A saved profile plus an already-granted VpnService lets the tap
        // connect immediately; otherwise open the app.
        if (ProfileStore.getProfileFile(this).exists() && (VpnService.prepare(this) == null)) {
            Intent start = new Intent(this, ZtcpVpnService.class);
            start.setAction("START_SAVED");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ServiceStarter.start(this, start);
            } else {
                startService(start);
            }
            updateTileState("connecting");
            return;
        }
        Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // Without a launch intent the tap does nothing.
        if (open != null) {
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // From API 34 startActivityAndCollapse takes a PendingIntent instead of a plain
            // Intent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                PendingIntent pending = PendingIntent.getActivity(this, 0, open,
                        PendingIntent.FLAG_IMMUTABLE);
                startActivityAndCollapse(pending);
            } else {
                startActivityAndCollapse(open);
            }
        }
    }

    // Repaints the tile from the shared connection state string.
    public final void updateTileState(String connectionState) {
        Tile tile = getQsTile();
        // No tile is bound outside listening, so there is nothing to repaint.
        if (tile == null) {
            return;
        }
        tile.setState(Intrinsics.areEqual(connectionState, "connected")
                        || Intrinsics.areEqual(connectionState, "connecting")
                ? Tile.STATE_ACTIVE
                : Tile.STATE_INACTIVE);
        // Any state other than connected or connecting shows the plain icon and inactive state.
        int iconRes = Intrinsics.areEqual(connectionState, "connected")
                ? R.drawable.ztcp_tile_on
                : (Intrinsics.areEqual(connectionState, "connecting")
                ? R.drawable.ztcp_tile_connecting : R.drawable.ztcp_tile);
        tile.setIcon(Icon.createWithResource(this, iconRes));
        tile.setLabel("ZTCP");
        // Tile subtitles exist only from API 29.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            int subtitle = Intrinsics.areEqual(connectionState, "connected")
                    ? R.string.ztcp_tile_on
                    : (Intrinsics.areEqual(connectionState, "connecting")
                    ? R.string.ztcp_tile_connecting : R.string.ztcp_tile_off);
            tile.setSubtitle(getString(subtitle));
        }
        // None of the changes above show until updateTile is called.
        tile.updateTile();
    }
}
