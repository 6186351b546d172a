/*
 * Runs a line script against ZtcpCorePlugin under Robolectric, with this class playing both the
 * Flutter host and the device. run prepares the device side (playDevice), attaches the plugin to
 * the engine and an activity, then passes each script line through substitute and step, and calls
 * pump after it. pump drains what the app asked of the system (started services, activities for
 * result, network callbacks, finished tasks, due alarms) and answers as a device would. Several
 * fields link the two sides: vars is filled by server, apk and map results and read by substitute;
 * consentRequest is set by pump and consumed by a consent line; service is created by deliver and
 * destroyed by pump.
 */
package space.ztcp.example;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.StatusBarManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.drawable.Icon;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.VpnService;
import android.os.SystemClock;

import com.example.ztcp_core.ZtcpInstallReceiver;
import com.example.ztcp_core.ZtcpTileService;
import com.example.ztcp_core.ZtcpVpnService;

import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppTask;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPackageInstaller;
import org.robolectric.shadows.ShadowSigningInfo;
import org.robolectric.shadows.ShadowStatusBarManager;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.util.ReflectionHelpers;

import subscription.SubscriptionServer;
import unnamed.ProfileStore;
import unnamed.ZtcpCorePlugin;
import unnamed.EventSink;
import unnamed.ActivityBinding;
import unnamed.MethodResult;
import unnamed.BinaryMessenger;
import unnamed.FlutterPluginBinding;

/**
 * The start, not a test: plays the Flutter host (stand-in binding, messenger and activity) and the
 * device (VPN consent, the VPN interface, networks, recents tasks, the system's intents) under
 * Robolectric, attaches ZtcpCorePlugin and runs the script named by -Dscript, printing every
 * result, error and event. Script lines (files are read beside the script; # starts a comment):
 * call METHOD [{json} | @file.json]; listen|cancel status|stats|logs; consent granted|denied;
 * service START_SAVED|START_BOOT|STOP|SYSTEM; revoke; tile click; tile add ADDED|NOT_ADDED|ALREADY_ADDED;
 * boot; installer STATUS (name or number); activity attach|detach|config|reattach; tun BYTES;
 * installs allowed|refused; apk FILE PACKAGE SIGNER...; server start PROFILE.json [HOURS];
 * server revoke TOKEN; server fail TOKEN STATUS (0 clears); wait MS. Alarms that come due fire.
 * ${server}, ${profile}, ${config}, ${profileSha256}, ${configSha256}, ${now}, ${apk} and ${result.KEY}
 * (from the last map result) are replaced, escaped for a JSON string.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, shadows = {ShadowVpnBuilder.class, HostExample.ShadowTileRequests.class,
        HostExample.ShadowInstallSession.class})
// The JDK's TLS talks to the subscription server; with Conscrypt first it fails on EC parameters.
@ConscryptMode(ConscryptMode.Mode.OFF)
public final class HostExample {
    // Names are word characters and dots, so "${result.token}" captures "result.token" in group 1.
    private static final Pattern VAR = Pattern.compile("\\$\\{([\\w.]+)\\}");
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
    private final BinaryMessenger messenger = new BinaryMessenger();
    private final ZtcpCorePlugin plugin = new ZtcpCorePlugin();
    // A ConcurrentHashMap takes no null values, which is why map results with null entries skip
    // them.
    private final Map<String, String> vars = new ConcurrentHashMap<>();
    // Holds every network callback already told of the underlying network; add returning false
    // keeps each callback from being told twice.
    private final Set<Object> toldCallbacks = new HashSet<>();
    private final List<ActivityManager.AppTask> tasks = new ArrayList<>();
    // Tasks whose finish has been printed, so each finish is reported once.
    private final Set<ActivityManager.AppTask> finished = new HashSet<>();
    private File dir;
    private Activity activity;
    private ActivityBinding binding;
    // Request code of a consent prompt waiting for a `consent` line; null when none is pending.
    private Integer consentRequest;
    // Intents already reported as prompts, so pump does not report them again as plain started
    // activities.
    private final List<Intent> prompts = new ArrayList<>();
    private ServiceController<ZtcpVpnService> service;
    // Incremented before each delivery, so the first startCommand gets id 1 and every later one a
    // fresh id.
    private int startId;
    private SubscriptionServer server;
    private Network underlying;
    private LinkProperties underlyingLink;

    /** The host's activity; Robolectric gives every activity task 0, a device gives a real one. */
    public static final class HostActivity extends Activity {
        @Override
        public int getTaskId() {
            // Task id 1 matches the first recents task made by playDevice, so the app's own task
            // is 1 and the other listed task is 2.
            return 1;
        }
    }

    /** The system's "add this tile?" dialog, answered by the script's `tile add RESULT`. */
    @Implements(StatusBarManager.class)
    public static class ShadowTileRequests extends ShadowStatusBarManager {
        /**
         * Both fields stay set until the next request; a `tile add` line answers through
         * tileAnswer.
         */
        public static volatile ComponentName asked;
        public static volatile Consumer<Integer> tileAnswer;

        @Implementation
        protected void requestAddTileService(ComponentName component, CharSequence label, Icon icon,
                Executor executor, Consumer<Integer> callback) {
            asked = component;
            // The answer runs on the executor the app passed in, not on the script's thread.
            tileAnswer = result -> executor.execute(() -> callback.accept(result));
            print("device: asked to add the tile \"" + label + "\"");
        }
    }

    /** The installer, printing each session the app commits with the bytes it wrote. */
    @Implements(PackageInstaller.Session.class)
    public static class ShadowInstallSession extends ShadowPackageInstaller.ShadowSession {
        /**
         * FilterOutputStream routes array writes through write(int) one byte at a time, so this
         * counts every byte written, e.g. 4096 for one 4096-byte array.
         */
        private long received;

        @Implementation
        protected OutputStream openWrite(String name, long offset, long length) throws IOException {
            return new FilterOutputStream(super.openWrite(name, offset, length)) {
                @Override
                public void write(int b) throws IOException {
                    received++;
                    super.write(b);
                }
            };
        }

        @Implementation
        protected void commit(IntentSender statusReceiver) {
            // The superclass commit runs first, then sessionId is read from the shadow's field by
            // reflection for the report.
            super.commit(statusReceiver);
            print("device: installer received session " + ReflectionHelpers.getField(this, "sessionId")
                    + " (" + received + " bytes), committed");
        }
    }

    /** What the package manager reads from the archive at path: its package and signing certificates. */
    public static void archive(String path, String packageName, String... signers) {
        // Each signer word becomes a Signature over its UTF-8 bytes, e.g. "key1" gives a 4-byte
        // signature; the package manager then returns this PackageInfo for an archive lookup at
        // path.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.signingInfo = Shadow.newInstanceOf(SigningInfo.class);
        Signature[] signatures = new Signature[signers.length];
        for (int i = 0; i < signers.length; i++) signatures[i] = new Signature(signers[i].getBytes(StandardCharsets.UTF_8));
        ((ShadowSigningInfo) Shadow.extract(info.signingInfo)).setSignatures(signatures);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setPackageArchiveInfo(path, info);
    }

    @Test
    public void run() throws Exception {
        String script = System.getProperty("script");
        // The script file is required; its folder becomes dir, which read, apk and server resolve
        // names against.
        if (script == null) throw new IllegalArgumentException("give the script with -Dscript=FILE");
        File file = new File(script).getAbsoluteFile();
        dir = file.getParentFile();
        // The device is set up before the plugin attaches, and an activity is attached before the
        // first line, so every line runs with a host activity present.
        playDevice();
        plugin.onAttachedToEngine(new FlutterPluginBinding(app, messenger));
        activity("attach");
        try {
            for (String raw : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
                String line = raw.trim();
                // Blank lines and lines starting with # are skipped before anything is printed.
                if (line.isEmpty() || line.startsWith("#")) continue;
                print("> " + line);
                try {
                    // A line that throws is printed and the script goes on with the next line;
                    // pump still runs after it.
                    step(substitute(line));
                } catch (Throwable e) {
                    print("failed: " + e);
                }
                pump();
            }
        } finally {
            // The subscription server, if a `server start` line made one, is stopped even when
            // reading the script fails.
            if (server != null) server.stop();
        }
    }

    /** The underlying network (this machine's interface) and two recents tasks, one of them ours. */
    private void playDevice() throws Exception {
        // Robolectric's default active network is kept as the underlying network and given this
        // machine's interface name below.
        underlying = connectivity.getActiveNetwork();
        underlyingLink = new LinkProperties();
        String name = "lo";
        for (java.net.NetworkInterface nif : Collections.list(java.net.NetworkInterface.getNetworkInterfaces())) {
            // The first interface that is up, not loopback and has an address wins; with none, the
            // name stays "lo".
            if (nif.isUp() && !nif.isLoopback() && nif.getInterfaceAddresses().size() > 0) {
                name = nif.getName();
                break;
            }
        }
        underlyingLink.setInterfaceName(name);
        // Wi-Fi transport with internet, not-VPN and not-metered capabilities.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
        shadowOf(connectivity).setNetworkCapabilities(underlying, capabilities);
        shadowOf(connectivity).setLinkProperties(underlying, underlyingLink);
        // Task 1 matches HostActivity's task id; task 2 belongs to no activity.
        tasks.addAll(recentsTasks(1, 2));
    }

    /** The recents tasks the device lists for the app, one per task id. */
    public static List<ActivityManager.AppTask> recentsTasks(int... ids) {
        List<ActivityManager.AppTask> tasks = new ArrayList<>();
        for (int id : ids) {
            ActivityManager.AppTask task = ShadowAppTask.newInstance();
            ActivityManager.RecentTaskInfo info = new ActivityManager.RecentTaskInfo();
            info.taskId = id;
            // Each id becomes the taskId of its task's RecentTaskInfo; setAppTasks then makes the
            // ActivityManager list exactly these tasks.
            shadowOf(task).setTaskInfo(info);
            tasks.add(task);
        }
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setAppTasks(tasks);
        return tasks;
    }

    private void step(String line) throws Exception {
        // A limit of 3 keeps the rest of the line whole, so `call start {"a": 1}` gives w[2] =
        // `{"a": 1}` despite the space.
        String[] w = line.split("\\s+", 3);
        String arg = w.length > 1 ? w[1] : "";
        switch (w[0]) {
            case "call": {
                Object args = null;
                if (w.length > 2) {
                    // A @file argument is read beside the script and substituted here, since run
                    // substituted only the line naming it; inline JSON was already substituted.
                    String json = w[2].startsWith("@") ? substitute(read(w[2].substring(1))) : w[2];
                    args = plain(new JSONObject(json));
                }
                // Results arrive through result(arg), which prints them and stores map entries for
                // ${result.KEY}.
                messenger.invoke("ztcp_core", arg, args, result(arg));
                break;
            }
            case "listen":
                // listen and cancel return false when no stream handler is registered under
                // "ztcp_core/" plus the name, e.g. "ztcp_core/status".
                if (!messenger.listen("ztcp_core/" + arg, null, sink(arg))) print("no stream handler on " + arg);
                break;
            case "cancel":
                if (!messenger.cancel("ztcp_core/" + arg, null)) print("no stream handler on " + arg);
                break;
            case "consent": {
                boolean granted = arg.equals("granted");
                // A null prepare result means no consent prompt is needed; an intent means one is,
                // so this also governs later prepare calls.
                ShadowVpnService.setPrepareResult(granted ? null : new Intent(VpnService.SERVICE_INTERFACE));
                if (consentRequest != null && binding != null) {
                    int code = consentRequest;
                    // Cleared before answering, so one prompt is answered at most once.
                    consentRequest = null;
                    boolean claimed = binding.onActivityResult(code, granted ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
                    print("device: consent " + arg + " for request " + code + (claimed ? "" : " (no listener claimed it)"));
                }
                break;
            }
            case "service":
                deliver(new Intent(app, ZtcpVpnService.class)
                        .setAction(arg.equals("SYSTEM") ? VpnService.SERVICE_INTERFACE : arg));
                break;
            case "revoke":
                // onRevoke goes to the running instance only; with none, the line just reports
                // that.
                if (service == null) print("no VPN service running");
                else service.get().onRevoke();
                break;
            case "tile": {
                if (arg.equals("add")) {
                    // The word selects a platform constant, e.g. ADDED reads
                    // TILE_ADD_REQUEST_RESULT_TILE_ADDED. Without an earlier tile request
                    // tileAnswer is null, so the line throws and run prints the failure.
                    ShadowTileRequests.tileAnswer.accept(StatusBarManager.class.getField("TILE_ADD_REQUEST_RESULT_TILE_" + w[2]).getInt(null));
                    break;
                }
                // Each click uses a freshly created tile service, bracketed by start and stop
                // listening as the system does around a click.
                ZtcpTileService tile = Robolectric.buildService(ZtcpTileService.class).create().get();
                tile.onStartListening();
                tile.onClick();
                // State 2 is Tile.STATE_ACTIVE.
                print("device: tile " + (tile.getQsTile().getState() == 2 ? "active" : "inactive")
                        + " \"" + tile.getQsTile().getSubtitle() + "\"");
                tile.onStopListening();
                break;
            }
            case "boot":
                // Limited to the app's own package so only its receivers get the boot broadcast.
                app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
                break;
            case "installer": {
                // A number, negative included, is used as is; a name reads the STATUS_ constant,
                // e.g. PENDING_USER_ACTION gives -1.
                int status = arg.matches("-?\\d+") ? Integer.parseInt(arg)
                        : PackageInstaller.class.getField("STATUS_" + arg).getInt(null);
                // The receiver is called directly, with a confirm-install intent as EXTRA_INTENT
                // for statuses that need the user.
                new ZtcpInstallReceiver().onReceive(app, new Intent()
                        .putExtra(PackageInstaller.EXTRA_STATUS, status)
                        .putExtra(Intent.EXTRA_INTENT, new Intent("android.content.pm.action.CONFIRM_INSTALL")));
                break;
            }
            case "server":
                server(arg, w.length > 2 ? w[2] : "");
                break;
            case "installs":
                shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(arg.equals("allowed"));
                break;
            case "apk": {
                // The whole line is split again without a limit because signers are several words:
                // `apk app.apk com.x key1 key2` gives package com.x and signers key1 and key2.
                String[] words = line.split("\\s+");
                String path = new File(dir, arg).getPath();
                archive(path, words[2], Arrays.copyOfRange(words, 3, words.length));
                // ${apk} then expands to the resolved path, e.g. for a call that installs it.
                vars.put("apk", path);
                break;
            }
            case "tun": {
                byte[] bytes = new byte[Integer.parseInt(arg)];
                // The write runs on its own thread so one that blocks on the pipe does not stall
                // the script.
                new Thread(() -> {
                    try {
                        ShadowVpnBuilder.write(bytes);
                    } catch (Exception e) {
                        print("device: tun write failed: " + e);
                    }
                }).start();
                break;
            }
            case "activity":
                activity(arg);
                break;
            case "wait": {
                // Each round moves the main looper's clock 10 ms, pumps, then sleeps 10 ms of real
                // time, so background threads progress and simulated time never runs ahead of real
                // time; alarms that come due fire through pump.
                long end = System.currentTimeMillis() + Long.parseLong(arg);
                while (System.currentTimeMillis() < end) {
                    shadowMainLooper().idleFor(Duration.ofMillis(10));
                    pump();
                    Thread.sleep(10);
                }
                break;
            }
            default:
                print("unknown line");
        }
    }

    private void server(String what, String rest) throws Exception {
        if (what.equals("revoke")) {
            // revoke and fail need a started server; before `server start`, server is null and the
            // line fails.
            server.revoked.add(rest);
            return;
        }
        if (what.equals("fail")) {
            String[] a = rest.split("\\s+");
            // `fail TOKEN 503` makes the token fail with that status; `fail TOKEN 0` removes it.
            if (a[1].equals("0")) server.failing.remove(a[0]);
            else server.failing.put(a[0], Integer.parseInt(a[1]));
            return;
        }
        String[] a = rest.split("\\s+");
        File profile = new File(dir, a[0]);
        // The server and its client TLS trust are set up once; later start lines only change
        // profile and interval.
        if (server == null) {
            server = new SubscriptionServer(profile);
            server.log = line -> print("server: " + line);
            // The device trusts the server's self-signed certificate.
            HttpsURLConnection.setDefaultSSLSocketFactory(server.clientContext.getSocketFactory());
        }
        server.profile = profile;
        // The optional second word is kept as text, e.g. `server start p.json 6` sets "6".
        if (a.length > 1) server.intervalHours = a[1];
        String text = server.profileText();
        // The config the converter builds from the served profile text, hashed below for
        // ${configSha256} so scripts can compare against what the plugin stores.
        String config = unnamed.SubscriptionConverter.buildConfig(text, null);
        vars.put("server", server.baseUrl());
        vars.put("profile", text);
        vars.put("profileSha256", ProfileStore.sha256Hex(text));
        vars.put("config", config);
        vars.put("configSha256", ProfileStore.sha256Hex(config));
        print("server: " + server.baseUrl() + " serves " + a[0]);
    }

    private void activity(String what) {
        switch (what) {
            case "attach":
            case "reattach":
                // attach and reattach both build a new activity and binding; only the plugin
                // callback differs.
                activity = Robolectric.buildActivity(HostActivity.class).setup().get();
                binding = new ActivityBinding(activity);
                if (what.equals("attach")) plugin.onAttachedToActivity(binding);
                else plugin.onReattachedToActivityForConfigChanges(binding);
                break;
            case "config":
                // config leaves the old binding in place until a `reattach` line replaces it.
                plugin.onDetachedFromActivityForConfigChanges();
                break;
            case "detach":
                plugin.onDetachedFromActivity();
                break;
            default:
                print("unknown activity event");
        }
    }

    /** Runs what the device would: main looper tasks, started services and activities, callbacks. */
    private void pump() {
        // Runs posted main-looper work first, so services and activities it starts are seen below.
        shadowMainLooper().idle();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            // Robolectric lists a bindService intent among the started services.
            if (VpnService.SERVICE_INTERFACE.equals(intent.getAction())) print("device: ZtcpVpnService bound");
            else deliver(intent);
        }
        if (activity != null) {
            // Activities started for a result are prompts; each is remembered in prompts.
            for (ShadowActivity.IntentForResult r; (r = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
                // A negative request code is a plain start, handled in the next loop.
                if (r.requestCode < 0) continue;
                prompts.add(r.intent);
                // Permission prompts are only reported; any other prompt is taken as VPN consent
                // for a later `consent` line.
                if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(r.intent.getAction())) {
                    print("device: permission prompt shown (request " + r.requestCode + "), left unanswered");
                    continue;
                }
                // A newer consent prompt replaces an unanswered one.
                consentRequest = r.requestCode;
                print("device: consent prompt shown (request " + r.requestCode + ")");
            }
        }
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            Intent started = intent;
            // Started activities already reported as prompts are matched by filterEquals and
            // skipped.
            if (prompts.stream().noneMatch(started::filterEquals)) print("device: activity started " + intent);
        }
        // Iterates a copy, since a callback may register or unregister while being told.
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(connectivity).getNetworkCallbacks())) {
            if (toldCallbacks.add(callback)) {
                callback.onAvailable(underlying);
                callback.onLinkPropertiesChanged(underlying, underlyingLink);
                print("device: network callback told of " + underlyingLink.getInterfaceName());
            }
        }
        for (ActivityManager.AppTask task : tasks) {
            // The shadow's isFinished field is read by reflection; finished.add keeps each finish
            // to one report.
            if ((Boolean) ReflectionHelpers.getField(shadowOf(task), "isFinished") && finished.add(task)) {
                print("device: recents task " + task.getTaskInfo().taskId + " finished");
            }
        }
        // The app arms elapsed-realtime alarms; the clock moves with the main looper, which also
        // runs a fired alarm and takes it off the list.
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Fires alarms while the earliest one is due by elapsed realtime; idling after each runs
        // its work and removes it, so the loop reaches the next alarm.
        for (ShadowAlarmManager.ScheduledAlarm alarm; (alarm = alarms.peekNextScheduledAlarm()) != null
                && alarm.getTriggerAtMs() <= SystemClock.elapsedRealtime(); ) {
            print("device: alarm fired");
            alarms.fireAlarm(alarm);
            shadowMainLooper().idle();
        }
        // The service is destroyed only after it stopped itself and no longer holds its own
        // binding.
        if (service != null && shadowOf(service.get()).isStoppedBySelf() && !service.get().serviceBound) {
            service.destroy();
            service = null;
            print("device: ZtcpVpnService destroyed");
        }
        // Runs what the steps above posted.
        shadowMainLooper().idle();
    }

    private void deliver(Intent intent) {
        // Only intents for ZtcpVpnService are run; any other started service is just reported.
        if (intent.getComponent() == null || !intent.getComponent().getClassName().equals(ZtcpVpnService.class.getName())) {
            print("device: service started " + intent);
            return;
        }
        // Created on the first delivery and reused for every later start command.
        if (service == null) service = Robolectric.buildService(ZtcpVpnService.class, intent).create();
        print("device: ZtcpVpnService <- " + (intent.getAction() == null ? "(no action)" : intent.getAction()));
        service.withIntent(intent).startCommand(0, ++startId);
    }

    private MethodResult result(String method) {
        return new MethodResult() {
            public void success(Object value) {
                print("result " + method + ": " + json(value));
                // Map results fill ${result.KEY}, e.g. success {"token":"abc","port":1080} sets
                // result.token to "abc" and result.port to "1080"; a later map result overwrites
                // same-named keys.
                if (value instanceof Map) {
                    for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                        if (e.getValue() != null) vars.put("result." + e.getKey(), String.valueOf(e.getValue()));
                    }
                }
            }

            public void error(String code, String message, Object details) {
                print("error " + method + ": " + code + " " + message + (details == null ? "" : " " + json(details)));
            }

            public void notImplemented() {
                print("not implemented: " + method);
            }
        };
    }

    private EventSink sink(String channel) {
        return new EventSink() {
            public void success(Object event) {
                print("event " + channel + ": " + json(event));
            }

            public void error(String code, String message, Object details) {
                print("event error " + channel + ": " + code + " " + message);
            }

            public void endOfStream() {
                print("event end " + channel);
            }
        };
    }

    private String read(String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    /** ${name} becomes the variable's value escaped for a JSON string. */
    private String substitute(String text) {
        Matcher m = VAR.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            // ${now} is the current wall-clock time in milliseconds at substitution; other names
            // come from vars.
            String value = m.group(1).equals("now") ? String.valueOf(System.currentTimeMillis()) : vars.get(m.group(1));
            String quoted = value == null ? m.group() : JSONObject.quote(value);
            // A known value is JSON-quoted and its outer quotes dropped, so a"b goes in as a\"b
            // inside the surrounding string; an unknown name is left as the literal ${name}.
            // quoteReplacement keeps backslashes and dollar signs literal.
            m.appendReplacement(out, Matcher.quoteReplacement(value == null ? quoted : quoted.substring(1, quoted.length() - 1)));
        }
        return m.appendTail(out).toString();
    }

    /** JSON to the plain maps, lists and values a Flutter codec would hand over. */
    private static Object plain(Object value) throws Exception {
        // Nested objects and arrays are converted recursively, so a map may hold lists of maps.
        if (value instanceof JSONObject) {
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = ((JSONObject) value).keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, plain(((JSONObject) value).get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) value).length(); i++) list.add(plain(((JSONArray) value).get(i)));
            return list;
        }
        // JSONObject.NULL becomes null; strings, numbers and booleans pass through unchanged.
        return value == JSONObject.NULL ? null : value;
    }

    private static String json(Object value) {
        Object wrapped = JSONObject.wrap(value);
        // Strings are quoted, other wrapped values use their JSON text, and escaped slashes are
        // undone, so "a\/b" prints as "a/b".
        String text = wrapped instanceof String ? JSONObject.quote((String) wrapped) : String.valueOf(wrapped);
        return text.replace("\\/", "/");
    }

    // Synchronized so lines printed from the tun thread, executors and callbacks do not
    // interleave.
    private static synchronized void print(String line) {
        System.out.println(line);
    }
}
