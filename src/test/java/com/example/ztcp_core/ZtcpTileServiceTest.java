/*
 * Drives ZtcpTileService through Robolectric to check that a tile click starts or stops the VPN
 * service and that the tile's state and subtitle follow ZtcpVpnService.connectionState. A
 * listening tile is repainted when the service reports a new state, and that repaint is posted to
 * the main looper. onStopListening clears the static instance that receives those reports.
 * connectionState is static and shared, so each test sets it first and the first test puts it back
 * at the end.
 */
package com.example.ztcp_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.app.PendingIntent;
import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTileService;
import org.robolectric.shadows.ShadowVpnService;

import space.ztcp.client.R;
import unnamed.ProfileStore;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ZtcpTileServiceTest.ShadowCollapse.class)
public class ZtcpTileServiceTest {
    /** The system UI's side of startActivityAndCollapse on API 34+: it sends the PendingIntent. */
    @Implements(TileService.class)
    public static class ShadowCollapse extends ShadowTileService {
        @Implementation
        protected void startActivityAndCollapse(PendingIntent pending) throws PendingIntent.CanceledException {
            pending.send();
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    private void assertTile(ZtcpTileService tile, int state, int subtitle) {
        assertEquals(state, tile.getQsTile().getState());
        assertEquals(app.getString(subtitle), tile.getQsTile().getSubtitle());
    }

    @Test
    public void clickTogglesTheSavedProfileAndTheTileFollowsTheState() {
        // A null prepare result means VPN consent is already granted, so the click can start the
        // service directly.
        ShadowVpnService.setPrepareResult(null);
        ZtcpVpnService.connectionState = "disconnected";
        ProfileStore.saveProfile(app, "{}", null);
        ZtcpTileService tile = Robolectric.buildService(ZtcpTileService.class).create().get();
        tile.onStartListening();
        assertTile(tile, Tile.STATE_INACTIVE, R.string.ztcp_tile_off);

        tile.onClick();
        assertEquals("START_SAVED", shadowOf(app).getNextStartedService().getAction());
        // The tile shows connecting on its own, before the service has reported any state.
        assertTile(tile, Tile.STATE_ACTIVE, R.string.ztcp_tile_connecting);

        // The service's state change repaints the listening tile.
        ZtcpVpnService.updateState(null, "connected", null, null, null, null, 30);
        // The repaint is posted to the main looper, so it only becomes visible after the looper is
        // idled.
        shadowMainLooper().idle();
        assertTile(tile, Tile.STATE_ACTIVE, R.string.ztcp_tile_on);

        tile.onClick();
        assertEquals("STOP", shadowOf(app).getNextStartedService().getAction());
        assertTile(tile, Tile.STATE_INACTIVE, R.string.ztcp_tile_off);

        tile.onStopListening();
        // After onStopListening the static instance is null, so later state changes no longer
        // reach this tile.
        assertNull(ZtcpTileService.instance);
        ZtcpVpnService.connectionState = "disconnected";
    }

    @Test
    public void clickWithoutSavedProfileOpensTheApp() {
        ZtcpVpnService.connectionState = "disconnected";
        ZtcpTileService tile = Robolectric.buildService(ZtcpTileService.class).create().get();
        tile.onClick();
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals("space.ztcp.client.MainActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
