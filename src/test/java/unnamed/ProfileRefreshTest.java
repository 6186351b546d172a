/*
 * Exercises the plug-in's subscription refresh against a local HTTPS subscription server:
 * configuring refresh for a running session, reading refresh state, fetching now, background
 * refresh by alarm, retry back-off, timeout and revocation. Each test attaches the plug-in to a
 * test messenger and connects through the plug-in's start call with a config built from PROFILE.
 * It then sends method calls whose answers may arrive later from fetch threads, so answer polls
 * the main looper until a reply is stored. The server logs each request into served, and refresh
 * timing is read from the next alarm scheduled on AlarmManager.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;

import com.example.ztcp_core.ZtcpVpnService;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowVpnService;

import space.ztcp.example.ShadowVpnBuilder;
import subscription.SubscriptionServer;

/** Jobs 7, 8, 9 and 22 against the subscription server stand-in, with the failure and revocation paths. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowVpnBuilder.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ProfileRefreshTest {
    static final String PROFILE = "{\"outbounds\":[{\"type\":\"selector\",\"tag\":\"select\",\"outbounds\":[\"de-1\"]},"
            + "{\"type\":\"shadowsocks\",\"tag\":\"de-1\",\"country\":\"DE\",\"server\":\"127.0.0.1\",\"server_port\":9}],"
            + "\"route\":{\"final\":\"select\"}}";
    static final long MINUTE = 60000L, HOUR = 60 * MINUTE;

    private final Application app = RuntimeEnvironment.getApplication();
    private final BinaryMessenger messenger = new BinaryMessenger();
    private final ZtcpCorePlugin plugin = new ZtcpCorePlugin();
    private final List<String> served = new CopyOnWriteArrayList<>();
    /**
     * The config the session runs, built once from PROFILE; its hash is what configure and the
     * refresh answers report as configSha256.
     */
    private final String config = SubscriptionConverter.buildConfig(PROFILE, null);
    private SubscriptionServer server;
    private File profileFile;
    private String url;
    private ServiceController<ZtcpVpnService> controller;

    @Before
    public void setUp() throws Exception {
        ShadowVpnBuilder.reset();
        ShadowVpnService.setPrepareResult(null);
        ZtcpVpnService.connectionState = "disconnected";
        profileFile = File.createTempFile("profile", ".json");
        Files.write(profileFile.toPath(), PROFILE.getBytes(StandardCharsets.UTF_8));
        server = new SubscriptionServer(profileFile);
        server.log = served::add;
        // Lets HttpsURLConnection trust the server's test certificate, so fetches to it can
        // succeed.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientContext.getSocketFactory());
        // The path ends in the token tok, which tests use to make the server fail or revoke this
        // subscription.
        url = server.baseUrl() + "/api/v1/sub/tok";
        plugin.onAttachedToEngine(new FlutterPluginBinding(app, messenger));
    }

    @After
    public void tearDown() throws Exception {
        if (controller != null) controller.destroy();
        settle();
        plugin.onDetachedFromEngine(new FlutterPluginBinding(app, messenger));
        server.stop();
        ProfileStore.getProfileFile(app).delete();
        ZtcpVpnService.connectionState = "disconnected";
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 3; i++) {
            ZtcpVpnService.commandExecutor.submit(() -> { }).get(10, TimeUnit.SECONDS);
            shadowMainLooper().idle();
        }
    }

    /** Runs the main looper until done holds; fetches run on real threads. */
    private static void await(BooleanSupplier done) throws Exception {
        // Gives up after 15 s; each pass idles the main looper, so replies posted there get
        // delivered while fetch threads run.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowMainLooper().idle();
            Thread.sleep(5);
        }
    }

    private void command(Intent intent) throws Exception {
        if (controller == null) controller = Robolectric.buildService(ZtcpVpnService.class, intent).create();
        controller.get().onStartCommand(intent, 0, 1);
        settle();
    }

    private Intent action(String action) {
        return new Intent(app, ZtcpVpnService.class).setAction(action);
    }

    /** The plug-in's `start` of the config built from PROFILE, consent given: its START intent carries a request id. */
    private void connect() throws Exception {
        // The START intent this call records is then delivered to the service, which must end
        // connected.
        invoke("start", ZtcpCorePluginTest.args("config", config, "sessionId", "s1", "profileSha256", sha(PROFILE)));
        command(shadowOf(app).getNextStartedService());
        assertEquals("connected", ZtcpVpnService.connectionState);
    }

    private Map<String, Object> meta(long fetchedAtMs) {
        Map<String, Object> m = new HashMap<>();
        m.put("url", url);
        // The allowed origin is the url up to /api/, that is, the scheme, host and port of the
        // server.
        m.put("allowedOrigins", Collections.singletonList(url.substring(0, url.indexOf("/api/"))));
        m.put("installId", "inst-1");
        m.put("userAgent", "ua/1");
        m.put("rawProfile", PROFILE);
        m.put("fetchedAtMs", fetchedAtMs);
        m.put("intervalHours", 12);
        return m;
    }

    private Map configure(long fetchedAtMs) throws Exception {
        Map<String, Object> args = new HashMap<>();
        args.put("refresh", meta(fetchedAtMs));
        args.put("configSha256", sha(config));
        args.put("profileSha256", sha(PROFILE));
        return answer("configureProfileRefresh", args);
    }

    /** The plug-in's answer to a method call as the host makes it, waited for when it comes later. */
    private Map answer(String method, Map<String, Object> args) throws Exception {
        AtomicReference<Object> out = invoke(method, args);
        await(() -> out.get() != null);
        return (Map) out.get();
    }

    private AtomicReference<Object> invoke(String method, Map<String, Object> args) {
        AtomicReference<Object> out = new AtomicReference<>();
        messenger.invoke("ztcp_core", method, args, new MethodResult() {
            public void success(Object value) {
                out.set(value);
            }

            // An error reply stores its code and an unimplemented method stores a string, so
            // answer's cast to Map fails the test on either.
            public void error(String code, String message, Object details) {
                out.set(code);
            }

            public void notImplemented() {
                out.set("not implemented");
            }
        });
        return out;
    }

    private Map<String, Object> urlArgs() {
        return Collections.singletonMap("url", url);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class));
    }

    private long nextRefreshDelay() {
        assertNotNull("no refresh armed", alarms().peekNextScheduledAlarm());
        // The alarm is on the elapsed-realtime clock, so its delay is the trigger time minus
        // elapsedRealtime; 0 means the refresh is already due.
        return alarms().peekNextScheduledAlarm().triggerAtTime - SystemClock.elapsedRealtime();
    }

    private static String sha(String text) {
        return ProfileStore.sha256Hex(text);
    }

    @Test
    public void configureAdoptsTheRunningSessionAndArmsTheNextRefresh() throws Exception {
        connect();
        long now = System.currentTimeMillis();
        Map state = configure(now);
        assertEquals(true, state.get("accepted"));
        assertEquals(true, state.get("nativeOwned"));
        assertEquals("s1", state.get("sessionId"));
        assertEquals(sha(config), state.get("configSha256"));
        // fetchedAtMs is now and the interval is 12 hours, so the next attempt is now plus 12 ×
        // 3,600,000 ms, and the alarm delay matches that within 5 s.
        assertEquals(now + 12 * HOUR, state.get("nextAttemptAtMs"));
        assertEquals(url, ProfileStore.loadProfileObject(app).info.url);
        assertEquals(12 * HOUR, nextRefreshDelay(), 5000);
    }

    @Test
    public void refreshStateReadsTheSavedFileOnceNoSessionIsLive() throws Exception {
        connect();
        configure(System.currentTimeMillis());
        assertEquals(true, answer("refreshProfileState", urlArgs()).get("nativeOwned"));
        // Stopping and destroying the service leaves no live session, so the next answer is built
        // from the saved file.
        command(action("STOP"));
        controller.destroy();
        controller = null;
        settle();

        Map state = answer("refreshProfileState", urlArgs());
        assertEquals(true, state.get("accepted"));
        assertEquals(false, state.get("nativeOwned"));
        assertEquals(sha(PROFILE), state.get("profileSha256"));
        assertEquals(sha(config), state.get("configSha256"));
        assertNull(state.get("sessionId"));
    }

    @Test
    public void refreshNowFetchesAppliesAndConfirmsTheNewProfile() throws Exception {
        connect();
        configure(System.currentTimeMillis());
        // The same profile written another way: the running config stays, its profile hash changes.
        String fresh = new JSONObject(PROFILE).toString(2);
        Files.write(profileFile.toPath(), fresh.getBytes(StandardCharsets.UTF_8));
        // The server answers this refresh with a 24 hour interval, which the returned state must
        // report.
        server.intervalHours = "24";

        Map state = answer("refreshProfileNow", urlArgs());
        assertEquals(true, state.get("accepted"));
        assertEquals(24, state.get("intervalHours"));
        assertEquals(fresh, state.get("rawProfile"));
        assertEquals(sha(fresh), state.get("profileSha256"));
        assertEquals(sha(config), state.get("configSha256"));
        assertEquals(sha(fresh), answer("runningSession", null).get("profileSha256"));
        await(() -> served.size() == 2);
        // The fetch sends the meta's user agent and install id; a successful apply is then
        // confirmed by POSTing the new profile's hash to the applied path.
        assertTrue(served.get(0), served.get(0).startsWith("GET /api/v1/sub/tok -> 200 (User-Agent: ua/1, X-ZTCP-Install: inst-1"));
        assertTrue(served.get(1), served.get(1).startsWith("POST /api/v1/sub/tok/applied {\"sha256\":\"" + sha(fresh) + "\"} -> 204"));
        ProfileState saved = ProfileState.parse(ProfileStore.readProfileText(app));
        assertEquals(fresh, saved.profile.rawProfile);
        assertFalse(saved.refreshRequired);
    }

    @Test
    public void savedProfileIsRefreshedInTheBackgroundWhenDue() throws Exception {
        // Fetched 13 hours ago with a 12 hour interval, the profile is already due, so starting
        // arms the alarm with no delay.
        long stale = System.currentTimeMillis() - 13 * HOUR;
        ProfileStore.saveProfile(app, config, ProfileParser.parseProfile(new JSONObject(meta(stale))));
        command(action("START_SAVED"));
        assertEquals("connected", ZtcpVpnService.connectionState);
        assertEquals(0, nextRefreshDelay());

        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        // Waiting for both requests and for the tun controller to have no start in flight lets the
        // applied refresh finish before the saved file is read.
        await(() -> served.size() == 2 && controller.get().getTunController().inFlightToken == null);
        assertTrue(served.get(1), served.get(1).startsWith("POST /api/v1/sub/tok/applied {\"sha256\":\"" + sha(PROFILE) + "\"} -> 204"));
        ProfileState saved = ProfileState.parse(ProfileStore.readProfileText(app));
        assertTrue(saved.profile.fetchedAtMs > stale);
        assertEquals(12 * HOUR, nextRefreshDelay(), 5000);

        // Stopped and started again before the service is gone, the refresh resumes.
        command(action("STOP"));
        // STOP cancels the refresh alarm; the restart arms it again 12 hours from the fetch just
        // made.
        assertNull(alarms().peekNextScheduledAlarm());
        command(action("START_SAVED"));
        assertEquals(12 * HOUR, nextRefreshDelay(), 5000);
    }

    @Test
    public void aProfileARefreshSavedForTheNextStartIsConfirmedOnceItRuns() throws Exception {
        connect();
        configure(System.currentTimeMillis());
        // Another node: the fetched profile builds a config the running session does not run.
        String next = PROFILE.replace(":9}", ":10}");
        Files.write(profileFile.toPath(), next.getBytes(StandardCharsets.UTF_8));
        // The port change from 9 to 10 yields a config the running session does not run, so
        // refreshNow answers session_mismatch and the profile waits for the next start.
        assertEquals("session_mismatch", answer("refreshProfileNow", urlArgs()).get("reason"));
        command(action("STOP"));
        command(action("START_SAVED"));
        // After the restart the saved profile still needs confirmation, and the test expects the
        // refresh alarm to be due at once.
        assertEquals(0, nextRefreshDelay());

        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        await(() -> served.size() == 2 && controller.get().getTunController().inFlightToken == null);
        assertTrue(served.get(1), served.get(1).startsWith("POST /api/v1/sub/tok/applied {\"sha256\":\"" + sha(next) + "\"} -> 204"));
        assertFalse(ProfileState.parse(ProfileStore.readProfileText(app)).refreshRequired);
    }

    @Test
    public void failuresBackOffOneFiveFifteenSixtyMinutesThenASuccessResumesTheInterval() throws Exception {
        connect();
        // Fetched 13 hours ago, the profile is past its 12 hour interval; pointing the server at a
        // missing file makes each fetch fail as a network error.
        configure(System.currentTimeMillis() - 13 * HOUR);
        server.profile = new File(profileFile.getPath() + ".missing");
        // The retry delay after each failure is 1, 5, 15, then 60 minutes, and it stays at 60 for
        // the fifth; each delay is checked both in the answer and in the armed alarm, within 5 s.
        for (long minutes : new long[]{1, 5, 15, 60, 60}) {
            Map state = answer("refreshProfileNow", urlArgs());
            assertEquals("network", state.get("lastError"));
            assertEquals(minutes * MINUTE, (Long) state.get("nextAttemptAtMs") - System.currentTimeMillis(), 5000);
            assertEquals(minutes * MINUTE, nextRefreshDelay(), 5000);
        }
        assertEquals(4, ProfileState.parse(ProfileStore.readProfileText(app)).attemptCount);

        server.profile = profileFile;
        // A success clears lastError, resets the attempt count to 0 and arms the normal 12 hour
        // interval again.
        Map state = answer("refreshProfileNow", urlArgs());
        assertNull(state.get("lastError"));
        assertEquals(12 * HOUR, nextRefreshDelay(), 5000);
        assertEquals(0, ProfileState.parse(ProfileStore.readProfileText(app)).attemptCount);
    }

    @Test
    public void aRefreshStillRunningAfterNinetySecondsFailsAsTimeout() throws Exception {
        // The socket takes connections on a loopback port but never answers, so the fetch hangs
        // until the refresh timeout.
        try (ServerSocket silent = new ServerSocket(0, 8, InetAddress.getLoopbackAddress())) {
            url = "https://127.0.0.1:" + silent.getLocalPort() + "/api/v1/sub/tok";
            connect();
            configure(System.currentTimeMillis());
            AtomicReference<Object> out = invoke("refreshProfileNow", urlArgs());
            // idleFor advances the main looper's clock: at 89 s there is still no answer, and one
            // more second reaches the 90 s timeout.
            shadowMainLooper().idleFor(Duration.ofSeconds(89));
            assertNull(out.get());
            shadowMainLooper().idleFor(Duration.ofSeconds(1));
            Map state = (Map) out.get();
            assertEquals("timeout", state.get("lastError"));
            assertEquals(false, state.get("refreshing"));
            // The timeout counts as a first failure, so the retry is armed after one minute.
            assertEquals(MINUTE, nextRefreshDelay(), 5000);
        }
    }

    @Test
    public void aPlainNotFoundIsRetriedWhileTheJsonNotFoundRevokesAndEndsTheSession() throws Exception {
        connect();
        configure(System.currentTimeMillis());
        // A 404 for tok without the JSON revocation answer is an ordinary failure: it is retried
        // after one minute, the session stays connected and no revoked state is saved.
        server.failing.put("tok", 404);
        Map failed = answer("refreshProfileNow", urlArgs());
        assertEquals("http_404", failed.get("lastError"));
        assertEquals(MINUTE, (Long) failed.get("nextAttemptAtMs") - System.currentTimeMillis(), 5000);
        assertEquals("connected", ZtcpVpnService.connectionState);
        assertNull(ProfileStore.loadRevokedState(app, url));

        server.failing.clear();
        // Marking tok revoked makes the server send its JSON not-found answer, which revokes the
        // subscription, ends the session and deletes the saved profile.
        server.revoked.add("tok");

        Map state = answer("refreshProfileNow", urlArgs());
        assertEquals(true, state.get("revoked"));
        assertEquals(false, state.get("accepted"));
        // The revoked state's owner is the hash of the subscription url.
        assertEquals(sha(url), state.get("owner"));
        assertEquals("revoked", ZtcpVpnService.connectionState);
        assertNull(controller.get().coreServer);
        assertNotNull(ProfileStore.loadRevokedState(app, url));
        assertNull(ProfileStore.loadProfileJson(app));
        // The revocation is stored per url, so the state call still reports it after the session
        // is gone.
        assertEquals(true, answer("refreshProfileState", urlArgs()).get("revoked"));
    }
}
