/*
 * Routes Flutter method calls on the ztcp_core channel to Android. It starts, stops and forgets
 * the VPN, answers profile refresh queries and device and locale lookups, runs the APK install
 * helpers and requests the Quick Settings tile. A start is validated first. It then goes straight
 * to ZtcpVpnService through the shared pendingRequests map under a random id, or it waits in
 * vpnRequests under a request code while the system consent screen is shown. Many calls read
 * ZtcpVpnService's static state and use the running service's controller when one exists;
 * otherwise they fall back to ProfileStore files. Three event channels carry status, logs and
 * stats, and handleConnectionState keeps a stats command session open only while connected with a
 * stats listener, with sessionGeneration separating successive sessions. onAttachedToEngine must
 * run before any call, and the activity callbacks keep activity current for permission prompts.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.StatusBarManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.example.ztcp_core.ZtcpTileService;
import com.example.ztcp_core.ZtcpVpnService;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import soldaren.CommandClient;
import soldaren.CommandClientOptions;
import soldaren.Soldaren;

import org.json.JSONObject;

import space.ztcp.client.R;

/** Android bridge between the Flutter channels of ztcp_core and the VPN service. */
public final class ZtcpCorePlugin implements FlutterPlugin, MethodCallHandler, ActivityAware {
    /**
     * Base channel name; the event channels append /status, /logs and /stats to it, so the Dart
     * side must use the same strings.
     */
    private static final String METHOD_CHANNEL = "ztcp_core";
    /** First request code handed out for VPN permission prompts. */
    private static final int VPN_PERMISSION_CODE = 24;

    /**
     * Set in onAttachedToEngine; onDetachedFromEngine throws an uninitialized-property exception
     * if any of these four was never assigned.
     */
    public PluginChannel methodChannel;
    public PluginChannel statusEventChannel;
    public PluginChannel logEventChannel;
    public PluginChannel statsEventChannel;
    public Context context;
    public Activity activity;
    /**
     * Sinks for the three event streams; handleConnectionState checks statsSink, so a stats
     * session opens only while it is non-null.
     */
    public EventSink statusSink;
    public EventSink logSink;
    public EventSink statsSink;
    /**
     * Current stats command session or null; at most one exists because handleConnectionState
     * creates one only when this is null.
     */
    public VpnCommandHandler commandSession;
    /**
     * Bumped on every session open and on every stopCommandSession call, so no later session
     * reuses a value an earlier relay was given.
     */
    public long sessionGeneration;
    /**
     * Runs work on the main thread; used for the delayed task scheduled when an activity attaches.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * This listener is removed from ZtcpVpnService.stateListeners when the engine detaches.
     */
    public final ConnectionFactory networkListener = new ConnectionFactory(1, this);
    /**
     * Holds the single pending consent request as a (requestCode, PendingVpnStart) pair, plus the
     * next request code to hand out.
     */
    public final VpnRequests vpnRequests;

    /**
     * Seeds the request-code counter so the first consent prompt uses code 24.
     */
    public ZtcpCorePlugin() {
        VpnRequests requests = new VpnRequests();
        requests.nextRequestCode = VPN_PERMISSION_CODE;
        vpnRequests = requests;
    }

    /**
     * Keeps the application context and builds the method channel and three event channels on the
     * engine's messenger; every method call relies on context, so this must run first.
     */
    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.applicationContext;
        BinaryMessenger messenger = binding.binaryMessenger;
        methodChannel = new PluginChannel(messenger, METHOD_CHANNEL, 1);
        methodChannel.setMethodCallHandler(this);
        statusEventChannel = new PluginChannel(messenger, METHOD_CHANNEL + "/status", 0);
        statusEventChannel.setStreamHandler(new ChannelStreamHandler(this, 0));
        logEventChannel = new PluginChannel(messenger, METHOD_CHANNEL + "/logs", 0);
        logEventChannel.setStreamHandler(new LogStreamHandler(20, this));
        statsEventChannel = new PluginChannel(messenger, METHOD_CHANNEL + "/stats", 0);
        statsEventChannel.setStreamHandler(new ChannelStreamHandler(this, 1));
    }

    /**
     * Dispatches on the method name; each branch answers result once, either at once or later
     * through a callback, and unknown names get notImplemented.
     */
    @Override
    public final void onMethodCall(MethodCall call, MethodResult result) {
        switch (call.method) {
            case "canInstallPackages": {
                // Before Android 8 there is no per-app install-sources permission to query, so
                // installs are reported as allowed.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    result.success(true);
                    break;
                }
                result.success(context.getPackageManager().canRequestPackageInstalls());
                break;
            }
            case "openInstallSettings": {
                // Failures to open the settings screen are swallowed; Dart always receives null
                // and cannot tell whether the screen opened.
                try {
                    ApkInstaller.openUnknownSourcesSettings(context);
                } catch (Throwable ignored) {}
                result.success(null);
                break;
            }
            case "start": {
                String config = (String) call.argument("config");
                // A missing config becomes the empty string, and that string is what the refresh
                // check below compares against.
                if (config == null) {
                    config = "";
                }
                String sessionId = (String) call.argument("sessionId");
                String profileSha256 = (String) call.argument("profileSha256");
                // Optional parsed metadata for authenticated refresh. Validate it
                // before prompting for VPN permission or launching the service.
                ClientInfo refresh = null;
                try {
                    Map refreshRaw = (Map) call.argument("refresh");
                    if (refreshRaw != null) {
                        refresh = ProfileParser.parseProfile(new JSONObject(refreshRaw));
                        // The metadata must carry the same profile hash the caller sent. The
                        // config rebuilt from its raw profile and preferred country must also
                        // equal the given config as JSON, so the session and its refresh data
                        // cannot disagree.
                        if (!refresh.profileSha256().equals(profileSha256)) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                        if (!SubscriptionConverter.jsonStringsEqual(config,
                                SubscriptionConverter.buildConfig(refresh.rawProfile, refresh.preferredCountry))) {
                            throw new IllegalArgumentException("Failed requirement.");
                        }
                        // Only a stored profile with the same owner and URL is compared, and a
                        // stored fetch time more than 300000 ms (five minutes) ahead of the clock
                        // is ignored. For example, stored 1000 with new 900 is rejected, while new
                        // 1000 passes.
                        StoredProfile current = ProfileStore.loadProfileObject(context);
                        // Reject metadata older than the stored one.
                        if (
                                current != null
                                        && current.info.owner().equals(refresh.owner())
                                        && current.info.url.equals(refresh.url)
                                        && current.info.fetchedAtMs <= System.currentTimeMillis() + 300_000L
                                        && refresh.fetchedAtMs < current.info.fetchedAtMs
                        ) throw new IllegalArgumentException("Failed requirement.");
                    }
                } catch (Exception e) {
                    // Any Exception reaches this point, whether a bad cast, malformed JSON or a
                    // failed check, and returns INVALID_REFRESH before permission is asked or the
                    // service is touched.
                    result.error(
                            "INVALID_REFRESH",
                            "Profile refresh metadata does not match this session",
                            null
                    );
                    return;
                }
                // A newer start replaces one still waiting for consent, and the older caller gets
                // VPN_CANCELLED.
                cancelPendingVpnStart();
                // VpnService.prepare returns null when consent is already granted, so the service
                // starts at once; otherwise the returned intent opens the system consent screen.
                Intent intent = VpnService.prepare(context);
                if (intent == null) {
                    startVpnService(config, sessionId, profileSha256, refresh);
                    result.success(null);
                } else if (activity == null) {
                    // Without an activity there is nothing to launch the consent screen from, so
                    // the call fails instead of waiting.
                    result.error("NO_ACTIVITY", "Cannot request VPN permission without an activity", null);
                } else {
                    VpnRequests requests = this.vpnRequests;
                    PendingVpnStart request = new PendingVpnStart(result, config, sessionId, profileSha256, refresh);
                    // cancelPendingVpnStart just emptied this slot, so this check enforces a
                    // single outstanding consent prompt.
                    if (requests.pending != null) {
                        throw new IllegalStateException("Check failed.");
                    }
                    // Each prompt gets its own request code, wrapping before the 16-bit limit.
                    int requestCode = requests.nextRequestCode;
                    // For example, if 24 is used now, 25 is stored for next time; after 65534 is
                    // used, the counter returns to 24.
                    requests.nextRequestCode = requestCode == 65534 ? VPN_PERMISSION_CODE : requestCode + 1;
                    // The result is not answered here; it stays in the pending pair, and a later
                    // cancelPendingVpnStart answers it with VPN_CANCELLED.
                    requests.pending = new Pair(requestCode, request);
                    activity.startActivityForResult(intent, requestCode);
                }
                break;
            }
            case "stop": {
                // A stop turns the boot setting off and fails any start still waiting for consent
                // before it touches the service.
                BootSettings.setEnabled(context, false);
                cancelPendingVpnStart();
                ProfileStore pendingLock = ZtcpVpnService.pendingLock;
                ZtcpVpnService runningService = ZtcpVpnService.instance;
                if (runningService != null) {
                    // The running controller is reset with false here, whereas forget passes true.
                    runningService.getTunController().reset(false);
                }
                // Pending state under pendingLock is cleared whether or not a service instance
                // exists.
                pendingLock.clearPending();
                // Only send STOP while a service may still be running.
                if (!Intrinsics.areEqual(ZtcpVpnService.connectionState, "disconnected")
                        || ZtcpVpnService.instance != null) {
                    Intent stopIntent = new Intent(context, ZtcpVpnService.class);
                    stopIntent.setAction("STOP");
                    context.startService(stopIntent);
                }
                // Stop replies at once and does not wait for the service to reach disconnected.
                result.success(null);
                break;
            }
            case "forget": {
                BootSettings.setEnabled(context, false);
                cancelPendingVpnStart();
                // Only an actual Boolean true enables preserveRevoked; null or any other value
                // counts as false.
                boolean preserveRevoked = Intrinsics.areEqual(call.argument("preserveRevoked"), Boolean.TRUE);
                String ownerArg = (String) call.argument("owner");
                // The owner is trimmed and a missing owner becomes empty, so a blank owner always
                // falls through to deleting the profile.
                String owner = ownerArg != null ? StringsKt.trim(ownerArg).toString() : null;
                if (owner == null) {
                    owner = "";
                }
                ProfileStore pendingLock = ZtcpVpnService.pendingLock;
                ZtcpVpnService runningService = ZtcpVpnService.instance;
                if (runningService != null) {
                    // With a live service, the boot flag is also cleared through the service
                    // context and its controller is reset with true. The service is disconnected
                    // only after the profile files are handled.
                    BootSettings.setEnabled(runningService, false);
                    runningService.getTunController().reset(true);
                    pendingLock.clearPending();
                    // When asked, a revoked marker for the owner replaces deletion; otherwise the
                    // profile file and its related files are deleted.
                    if (preserveRevoked && !StringsKt.isBlank(owner)) {
                        ProfileStore.storeRevokedMarker(runningService, owner);
                    } else {
                        File file = ProfileStore.getProfileFile(runningService);
                        file.delete();
                        ProfileStore.deleteRelated(file);
                    }
                    // The .new companion file is deleted in this branch whichever path was taken
                    // above.
                    new File(ProfileStore.getProfileFile(runningService).getPath() + ".new").delete();
                    ZtcpVpnService.disconnect(runningService, null, false, false, 15);
                } else {
                    // With no service, the same choice is made against the application context;
                    // owner is already trimmed, so length() > 0 agrees with the isBlank test
                    // above.
                    pendingLock.clearPending();
                    if (preserveRevoked && owner.length() > 0) {
                        ProfileStore.storeRevokedMarker(context, owner);
                    } else {
                        File file = ProfileStore.getProfileFile(context);
                        file.delete();
                        ProfileStore.deleteRelated(file);
                    }
                }
                result.success(null);
                break;
            }
            case "deviceInfo": {
                // Null build fields become empty strings and are trimmed before the comparison.
                String brand = StringsKt.trim(Build.MANUFACTURER == null ? "" : Build.MANUFACTURER).toString();
                String model = StringsKt.trim(Build.MODEL == null ? "" : Build.MODEL).toString();
                String full = model;
                // The manufacturer is prefixed only when the model does not already start with it,
                // ignoring case. Brand samsung with model SM-G991B gives Samsung SM-G991B, while
                // model Samsung Galaxy stays as it is.
                if (brand.length() != 0 && !StringsKt.startsWith(model, brand, true)) {
                    // Title-case the first character of the manufacturer.
                    char first = brand.charAt(0);
                    String head = String.valueOf(first).toUpperCase(Locale.ROOT);
                    // When upper-casing yields more than one character, the tail is lower-cased,
                    // so ß becomes Ss; otherwise the Unicode title-case form of the character is
                    // used.
                    if (head.length() > 1) {
                        if (first != '\u0149') {
                            head = head.charAt(0) + head.substring(1).toLowerCase(Locale.ROOT);
                        }
                    } else {
                        head = String.valueOf(Character.toTitleCase(first));
                    }
                    // Only the first character changes; the rest of the brand keeps its own case.
                    full = head + brand.substring(1) + " " + model;
                }
                String release = Build.VERSION.RELEASE;
                result.success(MapsKt.mapOf(
                        new Pair("os", "Android"),
                        new Pair("osVersion", release == null ? "" : release),
                        new Pair("model", full)
                ));
                break;
            }
            case "countryName": {
                String codeArg = (String) call.argument("code");
                // The region is upper-cased; a missing language gives an empty tag, which
                // Locale.forLanguageTag turns into the root locale.
                String code = (codeArg == null ? "" : codeArg).toUpperCase(Locale.ROOT);
                String language = (String) call.argument("language");
                Locale displayLocale = Locale.forLanguageTag(language != null ? language : "");
                String countryName;
                try {
                    // Locale.Builder throws for a malformed region, which is caught and yields
                    // null.
                    countryName = new Locale.Builder()
                            .setRegion(code)
                            .build()
                            .getDisplayCountry(displayLocale);
                } catch (Throwable e) {
                    countryName = null;
                }
                // Null is returned for a blank name or for one equal to the code itself, which is
                // what getDisplayCountry gives back for regions it cannot name; code de with
                // language en gives Germany.
                result.success(countryName != null && !StringsKt.isBlank(countryName) && !countryName.equals(code)
                        ? countryName
                        : null);
                break;
            }
            case "runningSession": {
                // Session identity fields are reported only while connected; in any other state
                // they are null and connectedAtMs is 0.
                boolean running = Intrinsics.areEqual(ZtcpVpnService.connectionState, "connected");
                // zmp-v1 is advertised only when the service's zmpSupported value is true;
                // otherwise the list is empty.
                List capabilities = ((Boolean) ZtcpVpnService.zmpSupported.getValue()).booleanValue()
                        ? CollectionsKt.listOf("zmp-v1")
                        : CollectionsKt.emptyList();
                result.success(MapsKt.mapOf(
                        new Pair("state", ZtcpVpnService.connectionState),
                        new Pair("sessionId", running ? ZtcpVpnService.activeSessionId : null),
                        new Pair("configSha256", running ? ZtcpVpnService.activeConfigSha256 : null),
                        new Pair("profileSha256", running
                                ? ZtcpVpnService.activeProfileSha256
                                : null),
                        new Pair("connectedAtMs", running ? ZtcpVpnService.stateSinceMillis : 0L),
                        new Pair("capabilities", capabilities)
                ));
                break;
            }
            case "configureProfileRefresh": {
                ClientInfo metadata;
                try {
                    Map refreshRaw = (Map) call.argument("refresh");
                    Map source = refreshRaw == null ? MapsKt.emptyMap() : refreshRaw;
                    // A missing refresh map is parsed as an empty JSON object, and any parse
                    // failure leaves metadata null.
                    metadata = ProfileParser.parseProfile(new JSONObject(source));
                } catch (Throwable e) {
                    metadata = null;
                }
                Map response;
                if (metadata == null) {
                    response = StatusMaps.error("invalid_metadata");
                } else {
                    ZtcpVpnService runningService = ZtcpVpnService.instance;
                    if (runningService != null) {
                        String configSha256 = (String) call.argument("configSha256");
                        String profileSha256 = (String) call.argument("profileSha256");
                        // The running controller checks the metadata against the given config and
                        // profile hashes and builds the reply map.
                        response = runningService.getTunController().importProfile(metadata, configSha256, profileSha256);
                    } else {
                        response = StatusMaps.error("not_connected");
                    }
                }
                result.success(response);
                break;
            }
            case "refreshProfileState": {
                String stateRefreshUrl = (String) call.argument("url");
                if (stateRefreshUrl == null) {
                    stateRefreshUrl = "";
                }
                ZtcpVpnService refreshService = ZtcpVpnService.instance;
                Map state;
                if (refreshService != null) {
                    // A stored revocation for the URL takes precedence over both the live
                    // controller status and the not_connected error.
                    state = ProfileStore.loadRevokedState(refreshService, stateRefreshUrl);
                    if (state == null) {
                        state = refreshService.getTunController().buildStatus(stateRefreshUrl);
                    }
                } else {
                    state = ProfileStore.loadRevokedState(context, stateRefreshUrl);
                    if (state == null) {
                        state = StatusMaps.error("not_connected");
                    }
                }
                // The stored file is read only when the state is neither accepted nor revoked and
                // no service is connected or connecting.
                if (!Intrinsics.areEqual(state.get("accepted"), Boolean.TRUE)
                        && !Intrinsics.areEqual(state.get("revoked"), Boolean.TRUE)
                        && (refreshService == null
                                || !Intrinsics.areEqual(ZtcpVpnService.connectionState, "connected")
                                && !Intrinsics.areEqual(ZtcpVpnService.connectionState, "connecting"))) {
                    // Fall back to the refresh state kept in the stored profile file.
                    Map stored = null;
                    try {
                        File file = ProfileStore.getProfileFile(context);
                        // Files over 8388608 bytes (8 MiB) are skipped. A failed decrypt or UTF-8
                        // decode, or any thrown error, leaves state unchanged.
                        if (file.isFile() && file.length() <= 8388608L) {
                            byte[] bytes = ProfileStore.decrypt(FilesKt.readBytes(file), ProfileStore.storageKey());
                            if (bytes != null) {
                                String text = ProfileStore.decodeUtf8(bytes);
                                if (text != null) {
                                    stored = ProfileRefreshState.read(text, System.currentTimeMillis(), stateRefreshUrl);
                                }
                            }
                        }
                    } catch (Throwable ignored) {}
                    if (stored != null) {
                        state = stored;
                    }
                }
                result.success(state);
                break;
            }
            case "refreshProfileNow": {
                String refreshUrl = (String) call.argument("url");
                if (refreshUrl == null) {
                    refreshUrl = "";
                }
                ZtcpVpnService service = ZtcpVpnService.instance;
                // Without a service, only a stored revocation can answer; otherwise the reply is
                // not_connected.
                if (service == null) {
                    Map revoked = ProfileStore.loadRevokedState(context, refreshUrl);
                    if (revoked == null) {
                        revoked = StatusMaps.error("not_connected");
                    }
                    result.success(revoked);
                    break;
                }
                RefreshResultCallback callback = new RefreshResultCallback(result, 2);
                // Checks run in this order: stored revocation, then a status that is not accepted,
                // then backoff mode, and only then a fresh refresh.
                Map revoked = ProfileStore.loadRevokedState(service, refreshUrl);
                if (revoked != null) {
                    callback.deliver(revoked);
                    break;
                }
                ProfileSessionManager controller = service.getTunController();
                // If the controller does not accept this URL, its status is returned as is;
                // buildStatus is called a second time to build the reply.
                if (!Intrinsics.areEqual(controller.buildStatus(refreshUrl).get("accepted"), Boolean.TRUE)) {
                    callback.deliver(controller.buildStatus(refreshUrl));
                    break;
                }
                // In backoff mode a due refresh may run. The callback waits only if a refresh is
                // then in flight; otherwise it gets the current status right away.
                if (controller.backoffMode) {
                    controller.runDueRefresh();
                    if (controller.inFlightToken != null) {
                        controller.pendingCallbacks.add(new Pair(refreshUrl, callback));
                        break;
                    }
                    callback.deliver(controller.buildStatus(refreshUrl));
                    break;
                }
                // The callback is queued, keyed by the URL it asked about, before refresh() is
                // started.
                controller.pendingCallbacks.add(new Pair(refreshUrl, callback));
                controller.refresh();
                break;
            }
            case "requestQuickTile": {
                // Android 13 lets the app ask the system to add the Quick Settings tile.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    result.success(Boolean.FALSE);
                    break;
                }
                // The reply to Dart is sent later by TileRequestCallback, not here.
                QuickTileHelper.requestAdd(
                        context.getSystemService(StatusBarManager.class),
                        new ComponentName(
                                context,
                                ZtcpTileService.class
                        ),
                        Icon.createWithResource(
                                context,
                                R.drawable.ztcp_tile
                        ),
                        context.getMainExecutor(),
                        new TileRequestCallback(this, result)
                );
                break;
            }
            case "apkSignerSha256": {
                String apkPath = (String) call.argument("path");
                if (apkPath == null) {
                    apkPath = "";
                }
                Object signerSha;
                try {
                    // Any failure while reading the signer hash answers null rather than an error.
                    signerSha = ApkInstaller.getSignerHash(context, apkPath);
                } catch (Throwable e) {
                    signerSha = null;
                }
                result.success(signerSha);
                break;
            }
            case "installApk": {
                String apkPathToInstall = (String) call.argument("path");
                if (apkPathToInstall == null) {
                    apkPathToInstall = "";
                }
                try {
                    ApkInstaller.installApk(context, apkPathToInstall);
                    result.success(null);
                } catch (Exception e) {
                    // Distinguish "user has not granted install permission"
                    // from a genuine failure to open the installer.
                    String code = "INSTALL";
                    // Only the exact message NEED_PERMISSION maps to that error code; every other
                    // exception reports INSTALL with its message.
                    if (Intrinsics.areEqual(e.getMessage(), "NEED_PERMISSION")) code = "NEED_PERMISSION";
                    result.error(code, e.getMessage(), null);
                }
                break;
            }
            case "openLanguageSettings": {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    result.success(Boolean.FALSE);
                    break;
                }
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // application context rather than an activity.
                Intent settingsIntent = new Intent(Settings.ACTION_APP_LOCALE_SETTINGS)
                        .setData(
                                Uri.fromParts("package", context.getPackageName(), null)
                        )
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                boolean launched;
                try {
                    // A missing settings screen or any other launch failure answers false instead
                    // of an error.
                    context.startActivity(settingsIntent);
                    launched = true;
                } catch (Throwable e) {
                    launched = false;
                }
                result.success(launched);
                break;
            }
            case "urlTest": {
                // URL tests run only with an open stats session and client, on a new thread; Dart
                // gets null at once either way, before the test finishes.
                VpnCommandHandler activeSession = commandSession;
                if (activeSession != null) {
                    CommandClient commandClient = activeSession.commandClient;
                    if (commandClient != null) {
                        new Thread(new CommandClientTask(commandClient, 2)).start();
                    }
                }
                result.success(null);
                break;
            }
            default:
                result.notImplemented();
        }
    }

    /** Cancels a start that is still waiting for the user's VPN consent. */
    public final void cancelPendingVpnStart() {
        // The slot is emptied before the old result is failed, so this path cannot answer the same
        // pending start twice.
        VpnRequests requests = this.vpnRequests;
        Pair pending = (Pair) requests.pending;
        Object request = pending != null ? pending.getSecond() : null;
        requests.pending = null;
        PendingVpnStart pendingStart = (PendingVpnStart) request;
        if (pendingStart != null) {
            // The waiting Dart caller gets VPN_CANCELLED; with nothing pending, this does nothing.
            pendingStart.result.error("VPN_CANCELLED", "VPN start cancelled", null);
        }
    }

    /** Passes validated connection data through the service request queue. */
    public final void startVpnService(
            String config,
            String sessionId,
            String profileSha256,
            ClientInfo refresh
    ) {
        // On Android 13 and later, the notification permission is asked for when an activity is
        // present and the check does not return 0, which is PERMISSION_GRANTED.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Activity current = activity;
            if (current != null
                    && current.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
                // Ask for the notification permission only once.
                SharedPreferences prefs = context.getSharedPreferences("ztcp_core_prefs", Context.MODE_PRIVATE);
                if (!prefs.getBoolean("asked_post_notifications", false)) {
                    // The flag is written before asking, so a prompt that throws or is dismissed
                    // is not retried; errors from requestPermissions are ignored and the VPN start
                    // continues.
                    prefs.edit().putBoolean("asked_post_notifications", true).apply();
                    try {
                        current.requestPermissions(
                                new String[]{"android.permission.POST_NOTIFICATIONS"},
                                25
                        );
                    } catch (Throwable ignored) {
                    }
                }
            }
        }
        Intent intent = new Intent(context, ZtcpVpnService.class);
        intent.setAction("START");
        StartRequest request = new StartRequest(config, sessionId, profileSha256, refresh);
        String requestId;
        // Under pendingLock the map is emptied before the new entry goes in, so only the latest
        // start request remains. Only its random id travels in the intent, so the service must
        // look the request up by that id.
        synchronized (ZtcpVpnService.pendingLock) {
            ZtcpVpnService.pendingRequests.clear();
            requestId = UUID.randomUUID().toString();
            ZtcpVpnService.pendingRequests.put(requestId, request);
        }
        intent.putExtra("requestId", requestId);
        context.startService(intent);
    }

    /**
     * Fails a start waiting for consent and drops the status sink and the state listener. It then
     * unhooks all four channels and stops the stats session.
     */
    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {
        cancelPendingVpnStart();
        statusSink = null;
        ZtcpVpnService.stateListeners.remove(networkListener);
        // Each channel must have been set by onAttachedToEngine; otherwise the exception is thrown
        // here and the channels after it are not unhooked.
        if (methodChannel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("methodChannel");
            throw null;
        }
        methodChannel.setMethodCallHandler(null);
        if (statusEventChannel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("statusEventChannel");
            throw null;
        }
        statusEventChannel.setStreamHandler(null);
        if (logEventChannel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("logEventChannel");
            throw null;
        }
        logEventChannel.setStreamHandler(null);
        if (statsEventChannel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("statsEventChannel");
            throw null;
        }
        statsEventChannel.setStreamHandler(null);
        stopCommandSession();
    }

    /**
     * Stores the activity and finishes the app's other tasks. It then schedules a DeferredTask on
     * the main thread 600 ms later and adds a VpnPermissionListener to the binding's
     * activity-result listeners.
     */
    @Override
    public final void onAttachedToActivity(ActivityPluginBinding binding) {
        ActivityBinding activityBinding = (ActivityBinding) binding;
        activity = activityBinding.activity;
        clearOtherTasks(activity);
        mainHandler.postDelayed(new DeferredTask(27, this), 600L);
        VpnPermissionListener permissionListener = new VpnPermissionListener(this);
        activityBinding.activityResultListeners.add(permissionListener);
    }

    /** Keeps exactly the current recents task and finishes the app's other tasks. */
    public static void clearOtherTasks(Activity current) {
        try {
            ActivityManager manager =
                    current.getSystemService(ActivityManager.class);
            // Without an ActivityManager or a valid task id, nothing is finished.
            if (manager == null) return;
            int taskId = current.getTaskId();
            if (taskId <= 0) return;
            for (ActivityManager.AppTask task : manager.getAppTasks()) {
                ActivityManager.RecentTaskInfo info;
                try {
                    // A task whose info cannot be read is skipped, not finished.
                    info = task.getTaskInfo();
                } catch (Throwable e) {
                    info = null;
                }
                if (info == null) {
                    continue;
                }
                // Android 10 added RecentTaskInfo.taskId; older versions read the id field
                // instead.
                int infoTaskId = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                        ? info.taskId
                        : info.id;
                if (infoTaskId != taskId) {
                    try {
                        task.finishAndRemoveTask();
                    } catch (Throwable ignored) {
                    }
                }
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        // Until an activity reattaches, a start that needs consent fails with NO_ACTIVITY.
        activity = null;
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        activity = ((ActivityBinding) binding).activity;
        clearOtherTasks(activity);
        // The new binding answers the new activity's results, so consent needs its listener there.
        ((ActivityBinding) binding).activityResultListeners.add(new VpnPermissionListener(this));
    }

    @Override
    public final void onDetachedFromActivity() {
        activity = null;
    }

    /** Opens a stats command session while connected and someone listens, else closes it. */
    public final void handleConnectionState(String state) {
        // A connected state while a session already exists changes nothing; any other state, or
        // the lack of a stats listener, stops the session.
        if (Intrinsics.areEqual(state, "connected") && statsSink != null) {
            if (commandSession == null) {
                // The relay is bound to this generation; stopCommandSession bumps the counter, so
                // relays from earlier sessions hold smaller values.
                final long generation = ++sessionGeneration;
                StatsRelay relay = new StatsRelay(this, generation);
                VpnCommandHandler session = new VpnCommandHandler(relay);
                commandSession = session;
                if (session.commandClient == null) {
                    long connectedAt = ZtcpVpnService.stateSinceMillis;
                    // A zero snapshot with the connect time and active hashes is published first,
                    // and only when a connect time is known, so listeners see the session before
                    // the first real update.
                    if (connectedAt > 0L) {
                        session.startTime = connectedAt;
                        relay.publish(
                                MapsKt.mapOf(
                                        new Pair("traffic", Boolean.FALSE),
                                        new Pair("up", 0L),
                                        new Pair("down", 0L),
                                        new Pair("upTotal", 0L),
                                        new Pair("downTotal", 0L),
                                        new Pair("selected", null),
                                        new Pair("paths", CollectionsKt.emptyList()),
                                        new Pair("startedAt", connectedAt),
                                        new Pair("sessionId", ZtcpVpnService.activeSessionId),
                                        new Pair("configSha256", ZtcpVpnService.activeConfigSha256),
                                        new Pair("profileSha256", ZtcpVpnService.activeProfileSha256),
                                        new Pair("networkEpoch", ZtcpVpnService.monitorLock.epoch)
                                )
                        );
                    }
                    CommandClientOptions options = new CommandClientOptions();
                    options.addCommand(1);
                    options.addCommand(2);
                    options.setStatusInterval(1000000000L);
                    // The client is created with this session as its handler, stored on the
                    // session, and started by a CommandClientTask on a new thread.
                    CommandClient client = session.commandClient = Soldaren.newCommandClient(session, options);
                    new Thread(new CommandClientTask(client, 1)).start();
                }
            }
            return;
        }
        stopCommandSession();
    }

    /**
     * Bumps the generation even when no session exists and clears the field first. It then resets
     * the session's client, selected group and start time, and hands the old client to a
     * CommandClientTask on a new thread.
     */
    public final void stopCommandSession() {
        sessionGeneration += 1L;
        VpnCommandHandler session = commandSession;
        commandSession = null;
        if (session != null) {
            CommandClient client = session.commandClient;
            if (client != null) {
                session.commandClient = null;
                session.selectedGroup = null;
                session.startTime = 0L;
                new Thread(new CommandClientTask(client, 0)).start();
            }
        }
    }
}
