/*
 * Exercises ZtcpVpnService under Robolectric: starts from a saved profile, from boot and from the
 * plug-in's start call, plus stops, timeouts, core failures and the always-on lockdown guard.
 * Commands reach the service through onStartCommand on a single ServiceController. The starts then
 * run on the static commandExecutor and hand results back to the main looper, so tests call settle
 * to let both sides finish before asserting. connectionState, stateListeners and pendingRequests
 * are static, so setUp and tearDown reset them around each test.
 */
package com.example.ztcp_core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowVpnService;

import soldaren.CommandServer;
import soldaren.NetworkInterface;
import soldaren.NetworkInterfaceIterator;
import soldaren.PlatformInterface;
import space.ztcp.example.ShadowVpnBuilder;
import unnamed.BootSettings;
import unnamed.ProfileStore;
import unnamed.StateListener;
import unnamed.StateRegistry;
import unnamed.ZtcpCorePlugin;
import unnamed.ZtcpCorePluginTest;
import unnamed.BinaryMessenger;
import unnamed.FlutterPluginBinding;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowVpnBuilder.class, ZtcpVpnServiceTest.ShadowLockdown.class})
public class ZtcpVpnServiceTest {
    static final String CONFIG = "{\"inbounds\":[{\"type\":\"tun\",\"address\":[\"172.19.0.1/30\"],\"auto_route\":true}],"
            + "\"route\":{\"auto_detect_interface\":true}}";
    // The text the listener records when the VPN builder's establish yields null, which the tests
    // bring about by setting ShadowVpnBuilder.refuse.
    static final String REFUSED = "error: VpnService.Builder.establish returned null";

    /** The system's always-on VPN with lockdown, switched by the test. */
    @Implements(VpnService.class)
    public static class ShadowLockdown extends ShadowVpnService {
        /**
         * Read by both isAlwaysOn and isLockdownEnabled, so one switch turns always-on and
         * lockdown on or off together; setUp clears it.
         */
        static boolean on;

        @Implementation
        protected boolean isAlwaysOn() {
            return on;
        }

        @Implementation
        protected boolean isLockdownEnabled() {
            return on;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> states = new CopyOnWriteArrayList<>();
    // Records a state either alone or as "state: detail", so a test can compare the whole
    // sequence; the list is copy-on-write so it can be appended to from other threads while tests
    // read it.
    private final StateListener listener = (state, detail) -> states.add(detail == null ? state : state + ": " + detail);
    // Also released in tearDown, so a test that fails while holdCore is blocking still frees
    // commandExecutor for the settle that follows.
    private final CountDownLatch hold = new CountDownLatch(1);
    private ServiceController<ZtcpVpnService> controller;

    @Before
    public void setUp() {
        ShadowVpnBuilder.reset();
        ShadowLockdown.on = false;
        // A null prepare result means consent is already granted, so starts do not wait for a
        // consent prompt.
        ShadowVpnService.setPrepareResult(null);
        ZtcpVpnService.connectionState = "disconnected";
        ZtcpVpnService.stateListeners.add(listener);
    }

    @After
    public void tearDown() throws Exception {
        // Counting down first frees a held executor; destroying the service and settling before
        // the static fields are reset lets queued work finish under this test's listener.
        hold.countDown();
        if (controller != null) controller.destroy();
        settle();
        ZtcpVpnService.stateListeners.remove(listener);
        ZtcpVpnService.pendingRequests.clear();
        ZtcpVpnService.connectionState = "disconnected";
    }

    private ZtcpVpnService service() {
        return controller.get();
    }

    private int command(Intent intent) {
        // The controller is built once, with the first intent; later commands go to the same
        // service instance, which lets tests compare fields such as startToken across calls.
        if (controller == null) controller = Robolectric.buildService(ZtcpVpnService.class, intent).create();
        // Returns the start mode: in the Android Service API, 1 is START_STICKY and 2 is
        // START_NOT_STICKY.
        return service().onStartCommand(intent, 0, 1);
    }

    private int command(String action) {
        return command(new Intent(app, ZtcpVpnService.class).setAction(action));
    }

    /** The START intent with its request id that the plug-in sends for a `start` call, consent given. */
    private Intent start(String sessionId) {
        BinaryMessenger host = new BinaryMessenger();
        new ZtcpCorePlugin().onAttachedToEngine(new FlutterPluginBinding(app, host));
        // Robolectric lists the service's own bindService among started services.
        shadowOf(app).clearStartedServices();
        host.invoke("ztcp_core", "start", ZtcpCorePluginTest.args("config", CONFIG, "sessionId", sessionId), new ZtcpCorePluginTest.Answer());
        return shadowOf(app).getNextStartedService();
    }

    /** Holds commandExecutor, so the starts queued now run only after hold is counted down. */
    private void holdCore() {
        // The task blocks the executor thread until hold is counted down, so starts queued behind
        // it wait; this lets a test fire a timeout or queue a second start first.
        ZtcpVpnService.commandExecutor.execute(() -> {
            try {
                hold.await();
            } catch (InterruptedException ignored) {
            }
        });
    }

    /** Runs what the core thread and the main thread hand each other until both are idle. */
    private static void settle() throws Exception {
        // Each round waits up to 10 s for an empty task on commandExecutor to run and then drains
        // the main looper; three rounds let work pass between the two threads several times.
        for (int i = 0; i < 3; i++) {
            ZtcpVpnService.commandExecutor.submit(() -> { }).get(10, TimeUnit.SECONDS);
            shadowMainLooper().idle();
        }
    }

    @Test
    public void startSavedConnectsAndStopDisconnects() throws Exception {
        ProfileStore.saveProfile(app, CONFIG, null);
        assertEquals(1, command("START_SAVED"));
        settle();
        assertEquals("connected", ZtcpVpnService.connectionState);
        assertTrue(app.getSharedPreferences("ztcp-tv-boot", 0).getBoolean("active", false));
        ZtcpVpnService service = service();
        ParcelFileDescriptor tun = service.tunState.getCurrent().fd;
        assertTrue(tun.getFileDescriptor().valid());

        // STOP answers START_NOT_STICKY, closes the tun descriptor kept from before, clears the
        // active flag in the ztcp-tv-boot preferences and stops the service itself.
        assertEquals(2, command("STOP"));
        settle();
        assertEquals(Arrays.asList("connecting", "connected", "disconnected"), states);
        assertFalse(app.getSharedPreferences("ztcp-tv-boot", 0).getBoolean("active", false));
        assertNull(service.coreServer);
        assertNull(service.tunState.getCurrent());
        assertFalse(tun.getFileDescriptor().valid());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void coreReachesThePlatformThroughServiceBridge() throws Exception {
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        Network underlying = connectivity.getActiveNetwork();
        LinkProperties link = new LinkProperties();
        link.setInterfaceName("lo");
        // The underlying network is given interface lo and a Wi-Fi transport, so getInterfaces has
        // something to list.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(connectivity).setLinkProperties(underlying, link);
        shadowOf(connectivity).setNetworkCapabilities(underlying, capabilities);
        ProfileStore.saveProfile(app, CONFIG, null);
        command("START_SAVED");
        settle();
        CommandServer core = service().coreServer;
        PlatformInterface platform = core.platform;

        // openTun built the interface from the config's tun inbound.
        assertEquals(Arrays.asList("172.19.0.1/30"), ShadowVpnBuilder.addresses);
        assertEquals(Arrays.asList("0.0.0.0/0"), ShadowVpnBuilder.routes);
        assertEquals(Arrays.asList("172.19.0.2"), ShadowVpnBuilder.dnsServers);

        // Only the underlying network is listed, not the VPN.
        NetworkInterfaceIterator interfaces = platform.getInterfaces();
        NetworkInterface lo = interfaces.next();
        assertFalse(interfaces.hasNext());
        assertEquals("lo", lo.name);
        assertEquals(0, lo.type);
        // Bit 16 is masked out, so the check holds whether or not that flag is set on the
        // interface here.
        assertEquals(33 | 4, lo.flags & ~16);
        List<String> addresses = new ArrayList<>();
        while (lo.addresses.hasNext()) addresses.add(lo.addresses.next());
        assertTrue(addresses.toString(), addresses.contains("127.0.0.1/8"));

        // The test expects protecting descriptor 7 to fail here, with an exception message that
        // names the descriptor.
        IllegalStateException refused = assertThrows(IllegalStateException.class, () -> platform.autoDetectInterfaceControl(7));
        assertEquals("protect(7) failed", refused.getMessage());
        assertEquals("127.0.0.1", platform.localDNSTransport().lookup("ip4", "localhost"));

        // The first registered network callback is the service's monitor of the underlying
        // network; onAvailable on it sets the core's default interface to that network's interface
        // name.
        ConnectivityManager.NetworkCallback monitor = shadowOf(connectivity).getNetworkCallbacks().iterator().next();
        monitor.onAvailable(underlying);
        assertEquals("lo", core.defaultInterface);
        command("STOP");
        settle();
        // A closed monitor's late callbacks no longer reach the core.
        core.defaultInterface = null;
        monitor.onLinkPropertiesChanged(underlying, link);
        assertNull(core.defaultInterface);
    }

    @Test
    public void savedProfileStartsNeedTheProfileAndTheBootFlag() throws Exception {
        // A null intent, as a sticky restart delivers, still answers START_STICKY, but with no
        // profile saved the service stops itself and makes no start token.
        assertEquals(1, command((Intent) null));
        assertTrue(shadowOf(service()).isStoppedBySelf());
        assertNull(service().startToken);

        ProfileStore.saveProfile(app, CONFIG, null);
        // With a profile saved but boot start not enabled, START_BOOT answers START_NOT_STICKY and
        // starts nothing.
        assertEquals(2, command("START_BOOT"));
        assertNull(service().startToken);

        BootSettings.setEnabled(app, true);
        assertEquals(1, command("START_BOOT"));
        settle();
        assertEquals(Arrays.asList("connecting", "connected"), states);
    }

    @Test
    public void timeoutAndCoreFailureEndInErrorWithTheirText() throws Exception {
        ProfileStore.saveProfile(app, CONFIG, null);
        holdCore();
        command("START_SAVED");
        // Advancing the main looper by 30 s fires the start timeout while the start itself still
        // waits behind hold.
        shadowMainLooper().idleFor(Duration.ofSeconds(30));
        hold.countDown();
        settle();
        // The timed-out start found its token gone and opened nothing.
        assertEquals(0, service().tunState.establishCount);
        assertNull(service().coreServer);

        // With the builder refusing, the next start fails and its error text becomes the last
        // recorded state.
        ShadowVpnBuilder.refuse = true;
        command("START_SAVED");
        settle();
        assertEquals(Arrays.asList("connecting", "error: VPN start timed out after 30 s", "connecting", REFUSED), states);
        assertEquals("error", ZtcpVpnService.connectionState);
        assertTrue(shadowOf(service()).isStoppedBySelf());
    }

    @Test
    public void lockdownKeepsTheTunAsGuardUntilRevoked() throws Exception {
        ShadowLockdown.on = true;
        ProfileStore.saveProfile(app, CONFIG, null);
        command("START_SAVED");
        settle();
        ZtcpVpnService service = service();
        command("STOP");
        settle();
        // Under lockdown, STOP leaves the service blocked, keeps the tun as a guard, publishes
        // guardTunActive and keeps the service running.
        assertTrue(service.blocked);
        assertTrue(service.tunState.guard);
        assertEquals(Boolean.TRUE, StateRegistry.values.get("guardTunActive"));
        assertFalse(shadowOf(service).isStoppedBySelf());
        // The system's restart does not lift the block.
        assertEquals(2, command(new Intent(VpnService.SERVICE_INTERFACE)));
        assertNull(service.startToken);

        // A failing start while blocked keeps blocking.
        ShadowVpnBuilder.refuse = true;
        command("START_SAVED");
        settle();
        assertEquals(REFUSED, states.get(states.size() - 1));
        assertTrue(service.tunState.guard);
        assertFalse(shadowOf(service).isStoppedBySelf());

        // Revoking is the step in this test that lifts the guard: the tun closes, the flag is
        // published as false and the service stops itself.
        service.onRevoke();
        settle();
        assertEquals("disconnected", ZtcpVpnService.connectionState);
        assertFalse(service.blocked);
        assertNull(service.tunState.getCurrent());
        assertEquals(Boolean.FALSE, StateRegistry.values.get("guardTunActive"));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void startRequestIsSingleUseAndItsProfileSavedOnConnect() throws Exception {
        Intent start = start("s1");
        // The START intent carries a request id that its first delivery uses up; delivering it
        // again keeps the same token, so no second start is made.
        assertEquals(1, command(start));
        Object token = service().startToken;
        assertNotNull(token);
        assertEquals(1, command(start));
        assertSame(token, service().startToken);
        settle();
        assertEquals("connected", ZtcpVpnService.connectionState);
        assertEquals("s1", ZtcpVpnService.activeSessionId);
        assertTrue(app.getSharedPreferences("ztcp-tv-boot", 0).getBoolean("active", false));
        assertEquals(CONFIG, ProfileStore.loadProfileJson(app));
        // ISO-8859-1 turns each byte into one character, so any file content decodes; the config's
        // key must not appear in it even though loadProfileJson returns the config.
        String stored = new String(Files.readAllBytes(ProfileStore.getProfileFile(app).toPath()), StandardCharsets.ISO_8859_1);
        assertFalse(stored.contains("inbounds"));
    }

    @Test
    public void aNewerStartMakesTheQueuedOneStale() throws Exception {
        holdCore();
        command(start("first"));
        // Both starts queue behind the held executor; the newer one makes the first stale, so only
        // one tun is established and the session id is the second one.
        command(start("second"));
        hold.countDown();
        settle();
        assertEquals(Arrays.asList("connecting", "connecting", "connected"), states);
        assertEquals("second", ZtcpVpnService.activeSessionId);
        assertEquals(1, service().tunState.establishCount);
    }
}
