/*
 * Drives ZtcpCorePlugin the way its Flutter host does: method calls on the "ztcp_core" channel
 * through a test BinaryMessenger, and the status, stats and logs event streams collected by Sink.
 * Starting a VPN turns into intents for ZtcpVpnService, which settle() delivers to a Robolectric
 * service controller before draining the service's command executor and the main looper.
 * ZtcpVpnService keeps its state in static fields shared between tests, so setUp and tearDown
 * reset them and delete the saved profile. Consent, install and tile prompts are answered by
 * calling the activity binding or the shadows directly.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.StatusBarManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.net.VpnService;
import android.provider.Settings;

import com.example.ztcp_core.ZtcpInstallReceiver;
import com.example.ztcp_core.ZtcpTileService;
import com.example.ztcp_core.ZtcpVpnService;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPackageInstaller;
import org.robolectric.shadows.ShadowVpnService;

import soldaren.StatusMessage;
import space.ztcp.example.HostExample;
import space.ztcp.example.ShadowVpnBuilder;

/** The plug-in's method and event channels as the Flutter host calls them. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowVpnBuilder.class, HostExample.ShadowTileRequests.class})
public class ZtcpCorePluginTest {
    // Loopback port 9, matching profile(9) and the single allowed origin given in meta().
    static final String URL = "https://127.0.0.1:9/api/v1/sub/tok";

    // Collects one method result. Every field is volatile and done is written last, so a reader
    // that sees done also sees the value or error. notImplemented is stored as the error code "not
    // implemented", which the tests compare against.
    public static final class Answer implements MethodResult {
        volatile boolean done;
        volatile Object value;
        volatile String code;
        volatile String message;

        public void success(Object v) {
            value = v;
            done = true;
        }

        public void error(String c, String message, Object details) {
            code = c;
            this.message = message;
            done = true;
        }

        public void notImplemented() {
            error("not implemented", null, null);
        }
    }

    // Records each event as a map; the copy-on-write list can be read while events are being
    // appended.
    static final class Sink implements EventSink {
        final List<Map> events = new CopyOnWriteArrayList<>();

        public void success(Object event) {
            events.add((Map) event);
        }

        public void error(String code, String message, Object details) {
        }

        public void endOfStream() {
        }

        Map last() {
            return events.isEmpty() ? null : events.get(events.size() - 1);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final BinaryMessenger messenger = new BinaryMessenger();
    private final ZtcpCorePlugin plugin = new ZtcpCorePlugin();
    // A raw profile with one German shadowsocks node at loopback port 9.
    private final String profile = profile(9);
    private Activity activity;
    private ActivityBinding binding;
    private ServiceController<ZtcpVpnService> service;
    private int startId;

    // Shadow and static state is reset before the plug-in attaches. The two recents tasks must
    // exist before the activity is attached, because attaching finishes the other tasks.
    @Before
    public void setUp() {
        ShadowVpnBuilder.reset();
        ShadowVpnService.setPrepareResult(null);
        ZtcpVpnService.connectionState = "disconnected";
        HostExample.recentsTasks(1, 2);
        plugin.onAttachedToEngine(new FlutterPluginBinding(app, messenger));
        activity = Robolectric.buildActivity(HostExample.HostActivity.class).setup().get();
        binding = new ActivityBinding(activity);
        plugin.onAttachedToActivity(binding);
    }

    // The engine is detached first, then the service is destroyed and settled so queued work
    // finishes before the statics are cleared.
    @After
    public void tearDown() throws Exception {
        plugin.onDetachedFromEngine(new FlutterPluginBinding(app, messenger));
        if (service != null) service.destroy();
        settle();
        ZtcpVpnService.pendingRequests.clear();
        ZtcpVpnService.connectionState = "disconnected";
        ZtcpVpnService.stateSinceMillis = 0L;
        ProfileStore.getProfileFile(app).delete();
    }

    // The node's port is a parameter so the URL test can aim it at a real listening socket; a
    // different port also yields a different config for the marker check.
    static String profile(int port) {
        return "{\"outbounds\":[{\"type\":\"selector\",\"tag\":\"select\",\"outbounds\":[\"de-1\"]},"
                + "{\"type\":\"shadowsocks\",\"tag\":\"de-1\",\"country\":\"DE\",\"server\":\"127.0.0.1\",\"server_port\":" + port + "}],"
                + "\"route\":{\"final\":\"select\"}}";
    }

    private static boolean finished(ActivityManager.AppTask task) {
        return ((ShadowAppTask) Shadow.extract(task)).isFinishedAndRemoved();
    }

    // Builds a map from alternating keys and values; an odd count runs past the array and throws.
    public static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    // Refresh metadata the parser accepts for URL; fetchedAtMs is the issue time that the
    // staleness rules compare.
    private static Map<String, Object> meta(String profile, long fetchedAtMs) {
        return args("url", URL, "allowedOrigins", Collections.singletonList("https://127.0.0.1:9"),
                "installId", "inst-1", "userAgent", "ua/1", "rawProfile", profile,
                "fetchedAtMs", fetchedAtMs, "intervalHours", 12);
    }

    // A start request for one raw profile: the config built from it with no country, its SHA-256,
    // and matching refresh metadata. The rejection test shows that these three must agree.
    private static Map<String, Object> startArgs(String profile, long fetchedAtMs) {
        return args("config", SubscriptionConverter.buildConfig(profile, null), "sessionId", "s1",
                "profileSha256", sha(profile), "refresh", meta(profile, fetchedAtMs));
    }

    // Idling the main looper lets answers posted there arrive; an answer waiting on consent or a
    // system callback is still not done.
    private Answer call(String method, Map<String, Object> arguments) {
        Answer answer = new Answer();
        messenger.invoke("ztcp_core", method, arguments, answer);
        shadowMainLooper().idle();
        return answer;
    }

    private Sink listen(String channel) {
        Sink sink = new Sink();
        assertTrue(messenger.listen("ztcp_core/" + channel, null, sink));
        return sink;
    }

    /** Plays the device: started services get their intents; the core and main threads run dry. */
    private void settle() throws Exception {
        // Four rounds let intents caused by one round be delivered in the next. Intents with the
        // VpnService interface action are skipped. The rest go to one service controller, created
        // on first use, each with a new start id. Waiting up to ten seconds for an empty task lets
        // the command executor reach that point.
        for (int i = 0; i < 4; i++) {
            for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
                if (!VpnService.SERVICE_INTERFACE.equals(intent.getAction())) {
                    if (service == null) service = Robolectric.buildService(ZtcpVpnService.class, intent).create();
                    service.withIntent(intent).startCommand(0, ++startId);
                }
            }
            ZtcpVpnService.commandExecutor.submit(() -> { }).get(10, TimeUnit.SECONDS);
            shadowMainLooper().idle();
        }
    }

    // Polls every 5 ms, idling the main looper so posted events arrive, and fails after ten
    // seconds.
    private static void await(BooleanSupplier done) throws Exception {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.nanoTime() < end);
            shadowMainLooper().idle();
            Thread.sleep(5);
        }
    }

    // Uses the current time as issue time, so the refresh metadata is not judged stale.
    private void connect(String profile) throws Exception {
        Answer start = call("start", startArgs(profile, System.currentTimeMillis()));
        settle();
        assertTrue(start.done);
        assertNull(start.code);
        assertEquals("connected", ZtcpVpnService.connectionState);
    }

    // The same hash helper that ProfileStore provides, so expected hashes match the plug-in's.
    private static String sha(String text) {
        return ProfileStore.sha256Hex(text);
    }

    // When prepare returns a consent intent, the start answer waits and no service starts; the
    // intent goes out for result with code 24. A RESULT_OK for that code answers the call. The
    // service then connects, sending disconnected, connecting and connected on the status stream,
    // and the profile is saved with its URL.
    @Test
    public void startAsksConsentThroughTheActivityThenConnects() throws Exception {
        Intent consent = new Intent(VpnService.SERVICE_INTERFACE);
        ShadowVpnService.setPrepareResult(consent);
        Sink status = listen("status");
        Answer start = call("start", startArgs(profile, System.currentTimeMillis()));
        assertFalse(start.done);
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(24, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        ShadowVpnService.setPrepareResult(null);
        assertTrue(binding.onActivityResult(24, Activity.RESULT_OK, null));
        assertTrue(start.done);
        assertNull(start.code);
        settle();
        assertEquals("connected", ZtcpVpnService.connectionState);
        assertEquals("s1", ZtcpVpnService.activeSessionId);
        assertEquals(Arrays.asList("disconnected", "connecting", "connected"), states(status));
        assertEquals(URL, ProfileStore.loadProfileObject(app).info.url);
    }

    private static List<Object> states(Sink sink) {
        List<Object> states = new ArrayList<>();
        for (Map event : sink.events) states.add(event.get("state"));
        return states;
    }

    // While connected, runningSession reports the session id, the hashes of the built config and
    // the raw profile, a connection time and capabilities, and the "active" flag in the
    // ztcp-tv-boot preferences is set. Stop clears the flag and resets the session to disconnected
    // with no id and a zero time.
    @Test
    public void runningSessionDescribesTheLiveSessionUntilStop() throws Exception {
        connect(profile);
        Map session = (Map) call("runningSession", null).value;
        assertEquals("connected", session.get("state"));
        assertEquals("s1", session.get("sessionId"));
        assertEquals(sha(SubscriptionConverter.buildConfig(profile, null)), session.get("configSha256"));
        assertEquals(sha(profile), session.get("profileSha256"));
        assertTrue((Long) session.get("connectedAtMs") > 0);
        assertNotNull(session.get("capabilities"));
        assertTrue(app.getSharedPreferences("ztcp-tv-boot", 0).getBoolean("active", false));

        Answer stop = call("stop", null);
        settle();
        assertTrue(stop.done);
        assertFalse(app.getSharedPreferences("ztcp-tv-boot", 0).getBoolean("active", false));
        session = (Map) call("runningSession", null).value;
        assertEquals("disconnected", session.get("state"));
        assertNull(session.get("sessionId"));
        assertEquals(0L, session.get("connectedAtMs"));
    }

    // The owner is the SHA-256 of the URL and is trimmed before use. With preserveRevoked, forget
    // stops the VPN and leaves a revoked marker that refreshProfileState reports along with its
    // owner. Without that flag, once the service is gone, forget deletes the profile file and the
    // revoked state.
    @Test
    public void forgetKeepsARevokedMarkerForTheOwnerOrDeletesTheProfile() throws Exception {
        connect(profile);
        assertNull(call("forget", args("owner", " " + sha(URL) + " ", "preserveRevoked", true)).code);
        settle();
        assertNotEquals("connected", ZtcpVpnService.connectionState);
        assertFalse(app.getSharedPreferences("ztcp-tv-boot", 0).getBoolean("active", false));
        Map state = (Map) call("refreshProfileState", args("url", URL)).value;
        assertEquals(true, state.get("revoked"));
        assertEquals(sha(URL), state.get("owner"));

        service.destroy();
        service = null;
        assertNull(call("forget", args("owner", sha(URL))).code);
        assertFalse(ProfileStore.getProfileFile(app).exists());
        assertNull(ProfileStore.loadRevokedState(app, URL));
    }

    // The model gets the capitalised manufacturer name in front unless it already starts with it.
    // Country codes become names in the given language, and a malformed code gives null. The
    // settings calls open the unknown-sources page and the per-app language page for this package,
    // and an unknown method is answered as not implemented.
    @Test
    public void deviceCountryAndSettingsCalls() {
        ShadowBuild.setManufacturer("samsung");
        ShadowBuild.setModel("SM-G991B");
        ShadowBuild.setVersionRelease("15");
        assertEquals(args("os", "Android", "osVersion", "15", "model", "Samsung SM-G991B"), call("deviceInfo", null).value);
        ShadowBuild.setModel("Samsung Galaxy");
        assertEquals("Samsung Galaxy", ((Map) call("deviceInfo", null).value).get("model"));

        assertEquals("Germany", call("countryName", args("code", "de", "language", "en")).value);
        assertNull(call("countryName", args("code", "ABC1")).value);

        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        assertEquals(true, call("canInstallPackages", null).value);
        call("openInstallSettings", null);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("android.settings.MANAGE_UNKNOWN_APP_SOURCES", opened.getAction());
        assertEquals("package:" + app.getPackageName(), opened.getDataString());

        assertEquals(true, call("openLanguageSettings", null).value);
        opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_LOCALE_SETTINGS, opened.getAction());
        assertEquals(app.getPackageName(), opened.getData().getSchemeSpecificPart());
        assertEquals("not implemented", call("noSuchMethod", null).code);
    }

    // The node is a real loopback socket, so the connected core can measure a positive delay; a
    // urlTest call must then produce a newer checkedAt than the first measurement.
    @Test
    public void urlTestMeasuresTheSelectGroupAgain() throws Exception {
        try (ServerSocket node = new ServerSocket(0, 8, InetAddress.getLoopbackAddress())) {
            connect(profile(node.getLocalPort()));
            Sink stats = listen("stats");
            await(() -> checkedAt(stats.last()) > 0);
            long first = checkedAt(stats.last());
            assertTrue((Integer) path(stats.last()).get("delay") > 0);

            call("urlTest", null);
            await(() -> checkedAt(stats.last()) > first);
        }
    }

    // The first path of a stats event, or an empty map when there is none.
    private static Map path(Map stats) {
        List paths = (List) stats.get("paths");
        return paths.isEmpty() ? Collections.emptyMap() : (Map) paths.get(0);
    }

    // The checkedAt of the first path, or 0 when there is no event, path or time.
    private static long checkedAt(Map stats) {
        Object at = stats == null ? null : path(stats).get("checkedAt");
        return at == null ? 0L : (Long) at;
    }

    // The signer digest comes back as lowercase hex only for an archive of this app's package with
    // exactly one signer; two signers or another package give null.
    @Test
    public void apkSignerShaIsTheHexOfTheSingleSigner() throws Exception {
        File apk = File.createTempFile("update", ".apk");
        HostExample.archive(apk.getPath(), app.getPackageName(), "abc");
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
                call("apkSignerSha256", args("path", apk.getPath())).value);
        HostExample.archive(apk.getPath(), app.getPackageName(), "abc", "def");
        assertNull(call("apkSignerSha256", args("path", apk.getPath())).value);
        HostExample.archive(apk.getPath(), "other.app", "abc");
        assertNull(call("apkSignerSha256", args("path", apk.getPath())).value);
    }

    // Without install permission the answer is NEED_PERMISSION. With permission, an empty temp
    // file fails as INSTALL with WRONG_PACKAGE_OR_SIGNER, and the .gone path gives NO_FILE. A
    // valid archive opens and commits one installer session and answers at once, and the session's
    // status goes to ZtcpInstallReceiver.
    @Test
    public void installApkCommitsASessionOrAnswersWhyNot() throws Exception {
        File apk = File.createTempFile("update", ".apk");
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false);
        assertEquals("NEED_PERMISSION", call("installApk", args("path", apk.getPath())).code);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        Answer wrong = call("installApk", args("path", apk.getPath()));
        assertEquals("INSTALL", wrong.code);
        assertEquals("WRONG_PACKAGE_OR_SIGNER", wrong.message);
        File gone = new File(apk.getPath() + ".gone");
        HostExample.archive(gone.getPath(), app.getPackageName(), "abc");
        assertEquals("NO_FILE", call("installApk", args("path", gone.getPath())).message);

        HostExample.archive(apk.getPath(), app.getPackageName(), "abc");
        Answer installed = call("installApk", args("path", apk.getPath()));
        assertTrue(installed.done);
        assertNull(installed.code);
        PackageInstaller installer = app.getPackageManager().getPackageInstaller();
        assertEquals(1, installer.getAllSessions().size());
        ShadowPackageInstaller shadowInstaller = shadowOf(installer);
        shadowInstaller.setSessionSucceeds(installer.getAllSessions().get(0).getSessionId());
        Intent status = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(ZtcpInstallReceiver.class.getName(), status.getComponent().getClassName());
    }

    // The answer waits for the system's reply to the tile request for ZtcpTileService, and
    // "already added" counts as success.
    @Test
    public void requestQuickTileAnswersWhenTheSystemHasAsked() {
        Answer answer = call("requestQuickTile", null);
        assertFalse(answer.done);
        assertEquals(new ComponentName(app, ZtcpTileService.class), HostExample.ShadowTileRequests.asked);
        HostExample.ShadowTileRequests.tileAnswer.accept(StatusBarManager.TILE_ADD_REQUEST_RESULT_TILE_ALREADY_ADDED);
        shadowMainLooper().idle();
        assertEquals(true, answer.value);
    }

    // Listening sends the current state at once with a null detail. When the VPN builder refuses
    // to establish, the state becomes error with that reason as detail. After the listener
    // cancels, stop sends nothing further.
    @Test
    public void statusChannelSendsEachStateWithItsDetailWhileListened() throws Exception {
        Sink status = listen("status");
        assertEquals(args("state", "disconnected", "detail", null), status.last());
        ShadowVpnBuilder.refuse = true;
        call("start", startArgs(profile, System.currentTimeMillis()));
        settle();
        assertEquals(args("state", "error", "detail", "VpnService.Builder.establish returned null"), status.last());

        assertTrue(messenger.cancel("ztcp_core/status", null));
        int seen = status.events.size();
        call("stop", null);
        settle();
        assertEquals(seen, status.events.size());
    }

    // The first stats event arrives right after listening, before any traffic, with twelve keys,
    // the state's start time, the session id and the profile hash. Later events keep the same keys
    // and add the selected node, its path type, and byte totals that grow once 1500 bytes are
    // written to the tunnel. Stop clears the command session.
    @Test
    public void statsCarryTrafficSelectionAndPathsWhileConnected() throws Exception {
        connect(profile);
        listen("status");
        Sink stats = listen("stats");
        shadowMainLooper().idle();
        Map first = stats.events.get(0);
        assertEquals(12, first.size());
        assertEquals(false, first.get("traffic"));
        assertEquals(ZtcpVpnService.stateSinceMillis, first.get("startedAt"));
        assertEquals("s1", first.get("sessionId"));
        assertEquals(sha(profile), first.get("profileSha256"));

        await(() -> "de-1".equals(stats.last().get("selected")));
        assertEquals(true, stats.last().get("traffic"));
        assertEquals("shadowsocks", path(stats.last()).get("type"));
        ShadowVpnBuilder.write(new byte[1500]);
        await(() -> (Long) stats.last().get("upTotal") >= 1500);
        assertEquals(first.keySet(), stats.last().keySet());

        call("stop", null);
        settle();
        assertNull(plugin.commandSession);
    }

    // A status report from the handler of a stopped session is dropped, so the stats stream never
    // shows a session that has ended.
    @Test
    public void statsOfAnEndedSessionAreDropped() throws Exception {
        connect(profile);
        listen("status");
        Sink stats = listen("stats");
        VpnCommandHandler ended = plugin.commandSession;
        call("stop", null);
        settle();
        int seen = stats.events.size();
        // A late report from the ended session's client, while the sink still listens.
        ended.writeStatus(new StatusMessage(true, 0, 0, 1500, 0));
        shadowMainLooper().idle();
        assertEquals(seen, stats.events.size());
    }

    // The log sink is held only while the log stream is listened to. Detaching the engine removes
    // the plug-in's state listener from ZtcpVpnService, refuses new listeners, and answers method
    // calls as not implemented.
    @Test
    public void logChannelKeepsItsSinkWhileListenedAndTheEngineDetachClearsAll() {
        Sink logs = listen("logs");
        assertEquals(logs, plugin.logSink);
        assertTrue(messenger.cancel("ztcp_core/logs", null));
        assertNull(plugin.logSink);

        listen("status");
        plugin.onDetachedFromEngine(new FlutterPluginBinding(app, messenger));
        assertFalse(ZtcpVpnService.stateListeners.contains(plugin.networkListener));
        assertFalse(messenger.listen("ztcp_core/logs", null, new Sink()));
        assertEquals("not implemented", call("runningSession", null).code);
    }

    // Attaching finished the second recents task at once, and a task that appears later is
    // finished 600 ms after attach, not at 599; the first task stays. Without an activity, a start
    // that needs consent answers NO_ACTIVITY. Reattaching after a configuration change finishes
    // the other tasks again, and a cancelled consent answers VPN_DENIED.
    @Test
    public void activityAttachFinishesOtherRecentsTasksNowAndAfter600Ms() {
        List<ActivityManager.AppTask> attached = app.getSystemService(ActivityManager.class).getAppTasks();
        assertFalse(finished(attached.get(0)));
        assertTrue(finished(attached.get(1)));
        List<ActivityManager.AppTask> later = HostExample.recentsTasks(1, 3);
        shadowMainLooper().idleFor(Duration.ofMillis(599));
        assertFalse(finished(later.get(1)));
        shadowMainLooper().idleFor(Duration.ofMillis(1));
        assertTrue(finished(later.get(1)));
        assertFalse(finished(later.get(0)));

        plugin.onDetachedFromActivityForConfigChanges();
        ShadowVpnService.setPrepareResult(new Intent(VpnService.SERVICE_INTERFACE));
        assertEquals("NO_ACTIVITY", call("start", startArgs(profile, System.currentTimeMillis())).code);
        List<ActivityManager.AppTask> reattached = HostExample.recentsTasks(1, 4);
        ActivityBinding again = new ActivityBinding(activity);
        plugin.onReattachedToActivityForConfigChanges(again);
        assertTrue(finished(reattached.get(1)));
        assertFalse(finished(reattached.get(0)));
        Answer start = call("start", startArgs(profile, System.currentTimeMillis()));
        int code = shadowOf(activity).getNextStartedActivityForResult().requestCode;
        assertTrue(again.onActivityResult(code, Activity.RESULT_CANCELED, null));
        assertEquals("VPN_DENIED", start.code);
    }

    // Start is refused as INVALID_REFRESH when the profile hash doesn't match, when the config was
    // built from a different profile, or when refresh is not a map. Once a profile with metadata
    // is saved, a start whose metadata is older than the saved issue time is refused before any
    // service or consent prompt starts.
    @Test
    public void startRejectsRefreshMetadataThatDoesNotMatchTheSession() {
        long now = System.currentTimeMillis();
        Map<String, Object> wrongHash = startArgs(profile, now);
        wrongHash.put("profileSha256", sha(profile + " "));
        Map<String, Object> wrongMarker = startArgs(profile, now);
        wrongMarker.put("config", SubscriptionConverter.buildConfig(profile(10), null));
        Map<String, Object> notAMap = startArgs(profile, now);
        notAMap.put("refresh", "{}");
        for (Map<String, Object> bad : Arrays.asList(wrongHash, wrongMarker, notAMap)) {
            assertEquals("INVALID_REFRESH", call("start", bad).code);
        }
        // A saved profile without metadata has no issue time to judge staleness by.
        ProfileStore.saveProfile(app, SubscriptionConverter.buildConfig(profile, null), null);
        Answer first = call("start", startArgs(profile, now));
        assertTrue(first.done);
        assertNull(first.code);
        assertNotNull(shadowOf(app).getNextStartedService());
        // Drains any activity started for result, so the later null checks see only what the next
        // call starts.
        shadowOf(activity).getNextStartedActivityForResult();

        String config = SubscriptionConverter.buildConfig(profile, null);
        ProfileStore.saveProfile(app, config, ProfileParser.parseProfile(new JSONObject(meta(profile, now))));
        assertEquals("INVALID_REFRESH", call("start", startArgs(profile, now - 1000)).code);
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // A stored issue time over five minutes ahead is not trusted to judge staleness.
        ProfileStore.saveProfile(app, config, ProfileParser.parseProfile(new JSONObject(meta(profile, now + 600_000L))));
        Answer older = call("start", startArgs(profile, now - 1000));
        assertTrue(older.done);
        assertNull(older.code);
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    // Request codes count up from nextRequestCode and wrap to 24 after 65534 instead of reaching
    // 65535. A new start cancels the pending prompt with VPN_CANCELLED, and a result for the
    // cancelled code is not handled. A denied prompt answers VPN_DENIED without starting the
    // service. Stop also cancels a pending prompt, and its code is not handled afterwards.
    @Test
    public void consentPromptsWrapTheirCodesAndAnswerCancelledOrDenied() {
        ShadowVpnService.setPrepareResult(new Intent(VpnService.SERVICE_INTERFACE));
        plugin.vpnRequests.nextRequestCode = 65534;
        Answer first = call("start", startArgs(profile, System.currentTimeMillis()));
        assertEquals(65534, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        Answer second = call("start", startArgs(profile, System.currentTimeMillis()));
        assertEquals("VPN_CANCELLED", first.code);
        assertEquals(24, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        assertFalse(binding.onActivityResult(65534, Activity.RESULT_OK, null));
        assertFalse(second.done);
        assertTrue(binding.onActivityResult(24, Activity.RESULT_CANCELED, null));
        assertEquals("VPN_DENIED", second.code);
        assertNull(shadowOf(app).getNextStartedService());

        Answer third = call("start", startArgs(profile, System.currentTimeMillis()));
        assertEquals(25, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        call("stop", null);
        assertEquals("VPN_CANCELLED", third.code);
        assertFalse(binding.onActivityResult(25, Activity.RESULT_OK, null));
    }
}
