/*
 * Runs the Android VPN service that hosts a native core through a CommandServer and serves as that
 * core's PlatformInterface: it protects sockets, lists the device's non-VPN interfaces and watches
 * the default network, and it refuses the platform features it does not offer. Starts come from
 * onStartCommand actions or the saved profile and go through startVpn. startVpn records the
 * pending callback and the blocking choices, binds the service to itself, posts a 30 second
 * timeout and queues a VpnTaskRunnable on the single-threaded commandExecutor. Failures and stops
 * end in teardown, which clears the per-start fields, queues a StopTask on that same executor and
 * publishes the new state. Connection state, session id and hashes are static volatiles that
 * updateState shares with listeners and the quick settings tile.
 */
package com.example.ztcp_core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.service.quicksettings.TileService;
import android.util.Log;

import java.io.File;
import java.io.FileDescriptor;
import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import soldaren.BridgeOptions;
import soldaren.BridgeSession;
import soldaren.CommandServer;
import soldaren.CommandServerHandler;
import soldaren.ConnectionOwner;
import soldaren.InterfaceUpdateListener;
import soldaren.LocalDNSTransport;
import soldaren.NeighborUpdateListener;
import soldaren.NetworkInterface;
import soldaren.NetworkInterfaceIterator;
import soldaren.PlatformInterface;
import soldaren.PlatformUser;
import soldaren.ShellSession;
import soldaren.StringIterator;
import soldaren.SystemProxyStatus;
import soldaren.TunOptions;
import soldaren.WIFIState;

import org.json.JSONException;
import org.json.JSONObject;

import space.ztcp.client.R;

import unnamed.StateRegistry;
import unnamed.ResultUtils;
import unnamed.BootSettings;
import unnamed.CallbackTask;
import unnamed.VpnRequestCodes;
import unnamed.Assertions;
import unnamed.ServiceCallback;
import unnamed.RetryTask;
import unnamed.Encoders;
import unnamed.StateListener;
import unnamed.ServiceSupplier;
import unnamed.ProfileSessionManager;
import unnamed.ServiceRunnable;
import unnamed.NotificationHelper;
import unnamed.ProfileCallback;
import unnamed.ScheduledTask;
import unnamed.Provider;
import unnamed.TeardownTask;
import unnamed.ConnectionRegistry;
import unnamed.VpnTaskRunnable;
import unnamed.TunLease;
import unnamed.Transformer;
import unnamed.TunState;
import unnamed.StartRequest;
import unnamed.ProfileStore;
import unnamed.InterfaceIterator;
import unnamed.ConnectRunnable;
import unnamed.MonitorState;
import unnamed.ForegroundCompat;
import unnamed.DnsTransportFactory;
import unnamed.Predicate;
import unnamed.ScreenReceiver;
import unnamed.BindConnection;
import unnamed.InterfaceMonitorCallback;
import unnamed.FailureWrapper;
import unnamed.StopTask;
import unnamed.ClientInfo;
import unnamed.StoredProfile;

/**
 * Implements both the core's PlatformInterface callbacks and CommandServerHandler on the
 * VpnService itself, so core callbacks can call protect, query connectivity and post foreground
 * notices directly.
 */
public final class ZtcpVpnService extends VpnService implements PlatformInterface, CommandServerHandler {

    /**
     * True while the service holds a binding to itself made in startVpn. teardown and onDestroy
     * clear it before unbinding, so each bind is released at most once.
     */
    public boolean serviceBound;
    public final BindConnection serviceConnection = new BindConnection();
    public final Lazy mainHandler = LazyKt.lazy(new Provider(9));
    public final RetryTask retryRunnable = new RetryTask(this, 0);
    /**
     * Registry of scheduled connection tasks. teardown (with resetService) and onDestroy cancel
     * every entry.
     */
    public final Lazy activeConnections = LazyKt.lazy(new ServiceSupplier(this, 0));
    public final ScreenReceiver screenReceiver = new ScreenReceiver(this, 1);
    public final ExecutorService serviceExecutor = Executors.newSingleThreadExecutor();
    /**
     * These four fields are the choices of the current start, written by startVpn and read back by
     * handleFailure when that start fails.
     */
    public boolean lockdownActive;
    public Predicate pendingCallback;
    public boolean failureBlocking;
    public String connectedConfig;
    /**
     * Defaults to the same provider startVpn substitutes when flag bit 16 is set.
     */
    public Function0 canStart = new Provider(10);
    public final Lazy tunController = LazyKt.lazy(new ServiceSupplier(this, 1));
    public final ServiceRunnable timeoutRunnable = new ServiceRunnable(this, 0);
    /**
     * Its monitor guards the current lease, the guard flag and the establish and close counters
     * that publishTunStatus and startVpn read together.
     */
    public final TunState tunState = new TunState(new ServiceSupplier(this, 2), new Transformer(8));
    public final Lazy connectivity = LazyKt.lazy(new ServiceSupplier(this, 3));
    /**
     * A fresh identity object for each start attempt; non-null means a start is in flight.
     * teardown, onDestroy and a replacing startVpn set it to null.
     */
    public volatile Object startToken;
    /**
     * Set by stopAndBlock when system lockdown is on. While it is true, startFromSavedProfile
     * proceeds even over an existing core, and a plain system start returns START_NOT_STICKY.
     */
    public volatile boolean blocked;
    public InterfaceMonitorCallback interfaceMonitorCallback;
    /**
     * The running core. closeCore stops it and drops the reference; startFromSavedProfile and
     * startVpn treat a non-null value as an active session.
     */
    public volatile CommandServer coreServer;
    public boolean receiverRegistered;
    /**
     * The monitorLock generation this instance registered. closeDefaultInterfaceMonitor advances
     * the shared generation only while it still equals this value.
     */
    public Long interfaceMonitorGeneration;
    public volatile Network defaultNetwork;
    public static volatile String activeProfileSha256;
    public static volatile ZtcpVpnService instance;
    public static boolean debugLogging;
    public static volatile long stateSinceMillis;
    public static volatile String activeSessionId;
    public static volatile String activeConfigSha256;
    /**
     * Guards pendingRequests; onStartCommand removes entries only while holding it.
     */
    public static final ProfileStore pendingLock = new ProfileStore();
    public static final Lazy zmpSupported;
    /**
     * Process-wide source of generated session ids of the form "vpn-N".
     */
    public static final AtomicLong sessionCounter;
    /**
     * Static single-thread executor, so start, teardown and stop tasks from every instance run one
     * at a time in submission order.
     */
    public static final ExecutorService commandExecutor;
    public static final MonitorState monitorLock;
    public static volatile String connectionState;
    public static final CopyOnWriteArraySet stateListeners;
    /**
     * Start requests keyed by request id. An entry is removed the first time its id arrives in a
     * START intent.
     */
    public static final LinkedHashMap pendingRequests;

    static {
        // Registers the five TUN status keys with off and zero values at class load, so they exist
        // before the first publishTunStatus call overwrites them.
        Provider provider = new Provider(11);
        zmpSupported = LazyKt.lazy(provider);
        Pair[] values = new Pair[5];
        Long valueOf = 0L;
        sessionCounter = new AtomicLong(0L);
        commandExecutor = Executors.newSingleThreadExecutor();
        monitorLock = new MonitorState();
        connectionState = "disconnected";
        stateListeners = new CopyOnWriteArraySet();
        pendingRequests = new LinkedHashMap();
        Boolean off = Boolean.FALSE;
        values[0] = new Pair("guardTunActive", off);
        values[1] = new Pair("tunFdOpen", off);
        values[2] = new Pair("tunLeaseId", valueOf);
        values[3] = new Pair("tunEstablishCount", valueOf);
        values[4] = new Pair("tunCloseCount", valueOf);
        StateRegistry.register(values);
    }

    @Override
    public final void autoDetectInterfaceControl(int fd) {
        if (protect(fd)) {
            return;
        }
        Assertions.fail(Encoders.format(fd, "protect(", ") failed"));
    }

    /**
     * Stops the core if one is running and clears the reference even when none was set. It then
     * releases the TUN lease, in blocking mode only when stopService is true and system lockdown
     * is on right now, and republishes the TUN status.
     */
    public final void closeCore(boolean stopService) {
        CommandServer server = coreServer;
        if (server != null) {
            stopCore(server);
        }
        coreServer = null;
        TunState state = tunState;
        boolean blocking = stopService && isLockdownActive();
        state.release(blocking);
        publishTunStatus();
    }

    /**
     * Takes the pending callback and clears the field first, so the callback is answered at most
     * once. Lock blocking needs three things: lockdown was chosen for this start, canStart still
     * allows starting, and system lockdown is on now. With failureBlocking true, teardown skips
     * the reset and keeps the service in the foreground. The blocked notice appears only when
     * lockBlocking also holds. The callback then receives false.
     */
    public final void handleFailure(String message) {
        Predicate callback = pendingCallback;
        pendingCallback = null;
        boolean blockConnections = failureBlocking;
        boolean lockBlocking = lockdownActive
                && (Boolean) canStart.invoke()
                && isLockdownActive();
        teardown(message, blockConnections, !blockConnections, lockBlocking);
        if (blockConnections && lockBlocking) {
            showNotice(space.ztcp.client.R.string.ztcp_notice_blocked);
        }
        if (callback != null) {
            callback.accept(Boolean.FALSE);
        }
    }

    @Override
    public final boolean usePlatformBridge() {
        return false;
    }

    @Override
    public final BridgeSession createBridge(BridgeOptions bridgeOptions) {
        throw new UnsupportedOperationException("Platform bridge is unavailable");
    }

    @Override
    public final ConnectionOwner findConnectionOwner(int inputProtocol, String sourceAddress, int sourcePort, String destinationAddress, int destinationPort) {
        throw new UnsupportedOperationException("process lookup is not used");
    }

    public final ConnectivityManager connectivityManager() {
        return (ConnectivityManager) connectivity.getValue();
    }

    @Override
    public final NetworkInterfaceIterator getInterfaces() throws SocketException {
        Network[] networks = connectivityManager().getAllNetworks();

        ArrayList interfaces = new ArrayList();
        for (Network network : networks) {
            NetworkCapabilities capabilities = connectivityManager().getNetworkCapabilities(network);
            // Skip unknown networks and the VPN itself
            if (capabilities == null || capabilities.hasTransport(4)) {
                continue;
            }
            LinkProperties properties = connectivityManager().getLinkProperties(network);
            if (properties == null) continue;
            String interfaceName = properties.getInterfaceName();
            if (interfaceName == null) continue;
            java.net.NetworkInterface netInterface = java.net.NetworkInterface.getByName(interfaceName);
            if (netInterface == null) continue;

            NetworkInterface result = new NetworkInterface();
            result.setIndex(netInterface.getIndex());
            result.setMTU(netInterface.getMTU());
            result.setName(netInterface.getName());

            // The transports are checked in the order Wi-Fi (1), cellular (0), then ethernet (3),
            // giving core types 0, 1 and 2; anything else is 3. A network with both Wi-Fi and
            // cellular transports reports 0.
            int type = 3;
            if (capabilities.hasTransport(1)) type = 0;
            else if (capabilities.hasTransport(0)) type = 1;
            else if (capabilities.hasTransport(3)) type = 2;
            result.setType(type);

            // Interface flag bits: 33 = up and running, 2 = broadcast, 4 = loopback, 8 = point-to-point, 16 = multicast
            int flags = 0;
            if (netInterface.isUp()) flags = 33;
            if (netInterface.isLoopback()) flags |= 4;
            if (netInterface.isPointToPoint()) flags |= 8;
            else if (!netInterface.isLoopback()) flags |= 2;
            if (netInterface.supportsMulticast()) flags |= 16;
            result.setFlags(flags);

            // Metered means the network lacks NET_CAPABILITY_NOT_METERED.
            result.setMetered(!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED));

            Iterable<InetAddress> dnsServers = properties.getDnsServers();
            ArrayList dns = new ArrayList();
            for (InetAddress address : dnsServers) {
                String host = address.getHostAddress();
                if (host != null) dns.add(host);
            }
            VpnRequestCodes dnsValue = new VpnRequestCodes(7, dns);
            result.setDNSServer(dnsValue);

            Iterable<InterfaceAddress> interfaceAddresses = netInterface.getInterfaceAddresses();
            ArrayList prefixes = new ArrayList(CollectionsKt.collectionSizeOrDefault(interfaceAddresses, 10));
            for (InterfaceAddress interfaceAddress : interfaceAddresses) {
                String address = interfaceAddress.getAddress().getHostAddress();
                // Strips the IPv6 scope suffix, so "fe80::1%wlan0" with prefix length 64 becomes
                // "fe80::1/64".
                String value = address != null ? StringsKt.substringBefore(address, '%', address) : null;
                prefixes.add(value + "/" + (int) interfaceAddress.getNetworkPrefixLength());
            }
            VpnRequestCodes addressesValue = new VpnRequestCodes(7, prefixes);
            result.setAddresses(addressesValue);

            interfaces.add(result);
        }
        return new InterfaceIterator(interfaces);
    }

    @Override
    public final SystemProxyStatus getSystemProxyStatus() {
        return new SystemProxyStatus();
    }

    @Override
    public final boolean includeAllNetworks() {
        return false;
    }

    public final Handler handler() {
        return (Handler) mainHandler.getValue();
    }

    public final ProfileSessionManager getTunController() {
        return (ProfileSessionManager) tunController.getValue();
    }

    /**
     * Mirrors the TUN lease into StateRegistry under the same five keys that the static
     * initializer registered.
     */
    public final void publishTunStatus() {
        TunState state = this.tunState;
        ParcelFileDescriptor descriptor;
        boolean guard;
        long leaseId;
        long establishCount;
        long closeCount;

        // All five values are copied under the TunState lock so they describe one consistent
        // moment. The fd validity check then runs outside the lock.
        synchronized (state) {
            TunLease lease = state.getCurrent();
            descriptor = lease != null ? lease.fd : null;
            guard = state.guard;
            leaseId = lease != null ? lease.leaseId : 0L;
            establishCount = state.establishCount;
            closeCount = state.closeCount;
        }

        Object openState;
        try {
            boolean hasFd;
            FileDescriptor fileDescriptor;
            if (descriptor != null
                    && (fileDescriptor = descriptor.getFileDescriptor()) != null
                    && fileDescriptor.valid()) {
                hasFd = true;
            } else {
                hasFd = false;
            }
            openState = hasFd;
        } catch (Throwable throwable) {
            openState = new FailureWrapper(throwable);
        }

        // Any exception while probing the fd counts as closed. guardTunActive is true only when
        // the guard flag is set and the fd is valid, so a guard over a closed fd reports false for
        // both flags while still reporting the lease id and counters.
        Boolean result = (Boolean) (openState instanceof FailureWrapper ? Boolean.FALSE : openState);
        boolean blocking = guard && result;
        Pair[] values = new Pair[5];
        Boolean blockingBox = blocking;
        values[0] = new Pair("guardTunActive", blockingBox);
        values[1] = new Pair("tunFdOpen", result);
        Long leaseBox = leaseId;
        values[2] = new Pair("tunLeaseId", leaseBox);
        Long establishBox = establishCount;
        values[3] = new Pair("tunEstablishCount", establishBox);
        Long closeBox = closeCount;
        values[4] = new Pair("tunCloseCount", closeBox);
        StateRegistry.register(values);
    }

    /**
     * Creates the notice channel, builds an ongoing notification that opens the app's launch
     * activity when one exists, and promotes the service to the foreground. Failures are only
     * logged, so callers continue without the notice.
     */
    public final void showNotice(int messageId) {
        NotificationManager manager = getSystemService(NotificationManager.class);
        NotificationHelper.prepareChannel();
        manager.createNotificationChannel(NotificationHelper.createChannel(getString(R.string.ztcp_notice_channel)));
        String packageName = getPackageName();
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
        PendingIntent contentIntent = launchIntent != null
                ? PendingIntent.getActivity(this, 0, launchIntent, PendingIntent.FLAG_IMMUTABLE)
                : null;

        Notification.Builder builder = NotificationHelper.newBuilder(this);
        builder.setContentTitle("ZTCP");
        builder.setContentText(getString(messageId));
        builder.setSmallIcon(space.ztcp.client.R.drawable.ztcp_tile_on);
        builder.setContentIntent(contentIntent);
        builder.setOngoing(true);
        Notification status = builder.build();

        try {
            // From API 34 the foreground call goes through ForegroundCompat; older releases use
            // startForeground with id 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                ForegroundCompat.startForeground(this, status);
            } else {
                startForeground(1, status);
            }
        } catch (Exception exception) {
            Log.w("ZtcpVpnService", "foreground notice failed", exception);
        }
    }

    @Override
    public final LocalDNSTransport localDNSTransport() {
        return new DnsTransportFactory(26, this);
    }

    @Override
    public final String lookupSFTPServer() {
        throw new UnsupportedOperationException("SFTP is unavailable");
    }

    @Override
    public final PlatformUser lookupUser(String userId) {
        throw new UnsupportedOperationException("Platform shell is unavailable");
    }

    /**
     * Returns early when a core or a start already exists, unless the service is blocked, so a
     * blocked service can restart over one that is lingering.
     */
    public final void startFromSavedProfile(boolean familyAllowed) {
        boolean startBlocked = coreServer != null || startToken != null;
        if (startBlocked && !blocked) return;

        // Prefers the stored profile object and falls back to the raw profile JSON when the object
        // or its JSON is absent.
        StoredProfile profile = ProfileStore.loadProfileObject(this);
        String encoded = profile != null ? profile.profileJson : null;
        if (encoded == null) {
            encoded = ProfileStore.loadProfileJson(this);
        }
        // With no profile at all, a blocked service under lockdown stays up through stopAndBlock
        // with an error detail; otherwise the service simply stops.
        if (encoded == null) {
            if (blocked && isLockdownActive()) {
                stopAndBlock("Saved VPN profile is unavailable");
            } else {
                stopSelf();
            }
            return;
        }

        ClientInfo clientInfo = profile != null ? profile.info : null;
        String sessionId = clientInfo != null ? clientInfo.profileSha256() : null;
        Predicate callback = new ProfileCallback(profile, this, familyAllowed);
        // The profile's hash is passed in the profileSha256 position, and replaceExisting follows
        // blocked. Flags 50 = 32 | 16 | 2: the session id is cleared, the default canStart is
        // used, and the start is not explicit, so failures block only if the service was already
        // blocked.
        startVpn(this, encoded, null, sessionId, blocked, null, callback, 50);
    }

    @Override
    public final String tailscaleHostname() {
        return "";
    }

    /**
     * Shared shutdown path. A false lockBlocking lifts the blocked state; resetService resets the
     * TUN controller and cancels registered connections. Every call removes the timeout and clears
     * the start token, the connected config and the pending callback. The StopTask is queued on
     * commandExecutor, so it runs after any start task queued before it. When blockConnections is
     * true, the self-binding, the foreground notice and the service stay up.
     */
    public final void teardown(String statusDetail, boolean blockConnections, boolean resetService, boolean lockBlocking) {
        if (!lockBlocking) {
            blocked = false;
        }
        if (resetService) {
            getTunController().reset(false);
        }
        if (resetService) {
            // The connections are copied into a list before the loop, so cancelling tasks does not
            // walk the registry's own collection.
            Iterator iterator = CollectionsKt.toList(((ConnectionRegistry) activeConnections.getValue()).connections).iterator();
            while (iterator.hasNext()) {
                ((ScheduledTask) iterator.next()).cancel();
            }
        }
        handler().removeCallbacks(timeoutRunnable);
        startToken = null;
        connectedConfig = null;
        pendingCallback = null;
        if (!blockConnections && serviceBound) {
            serviceBound = false;
            try {
                getApplicationContext().unbindService(serviceConnection);
            } catch (Throwable ignored) {
            }
        }
        commandExecutor.execute(new StopTask(this, lockBlocking, 1));

        String state = statusDetail != null ? "error" : "disconnected";
        // Flags 28 = 4 | 8 | 16 take the session id and hashes from the current statics and keep
        // the detail. Flags 30 also set bit 2, which makes the already-null detail null. Because
        // the state is not "connected", updateState clears those statics either way.
        updateState(this, state, statusDetail, null, null, null, statusDetail != null ? 28 : 30);
        if (!blockConnections) {
            stopForeground(STOP_FOREGROUND_REMOVE);
            stopSelf();
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            NotificationHelper.registerReceiverCompat(this, screenReceiver, filter);
        } else {
            registerReceiver(screenReceiver, filter);
        }
        receiverRegistered = true;
    }

    @Override
    public final void onDestroy() {
        blocked = false;
        if (serviceBound) {
            serviceBound = false;
            try {
                getApplicationContext().unbindService(serviceConnection);
            } catch (Throwable ignored) {
            }
        }
        getTunController().reset(true);
        Iterator iterator = CollectionsKt.toList(((ConnectionRegistry) activeConnections.getValue()).connections).iterator();
        while (iterator.hasNext()) {
            ((ScheduledTask) iterator.next()).cancel();
        }
        if (receiverRegistered) {
            try {
                unregisterReceiver(screenReceiver);
            } catch (Throwable ignored) {
            }
            receiverRegistered = false;
        }
        serviceExecutor.shutdownNow();
        if (instance == this) {
            instance = null;
        }
        startToken = null;
        // "disconnected" is published only when the service was connected or connecting, so an
        // earlier "error" state and its detail survive destruction.
        if (Intrinsics.areEqual(connectionState, "connected") || Intrinsics.areEqual(connectionState, "connecting")) {
            updateState(this, "disconnected", null, null, null, null, 30);
        }
        // Queued on commandExecutor so it runs after any start or teardown task already waiting
        // there.
        commandExecutor.execute(new ServiceRunnable(this, 1));
        super.onDestroy();
    }

    @Override
    public final void onRevoke() {
        // Flags 15 force a null detail, no connection blocking and a false lockBlocking. The
        // result is teardown(null, false, true, false): a full stop that also lifts the blocked
        // state.
        disconnect(this, null, false, false, 15);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent != null ? intent.getAction() : null;
        if (action != null) {
            switch (action) {
                case "START_BOOT": {
                    // A boot start proceeds only when the boot preference "active" is set and VPN
                    // consent is already granted, which is what a null from prepare means.
                    // Otherwise the service stops and asks not to be restarted.
                    if (getSharedPreferences("ztcp-tv-boot", MODE_PRIVATE).getBoolean("active", false)
                            && VpnService.prepare(this) == null) {
                        startFromSavedProfile(false);
                        return START_STICKY;
                    }
                    stopSelf();
                    return START_NOT_STICKY;
                }
                // The system's VPN service action leaves the switch and falls through to the same
                // path as a start with no action.
                case "android.net.VpnService":
                    break;
                case "STOP":
                    // A user stop also turns off start on boot. stopAndBlock still keeps blocking
                    // if system lockdown is on.
                    BootSettings.setEnabled(this, false);
                    stopAndBlock(null);
                    return START_NOT_STICKY;
                case "START": {
                    String requestId = intent.getStringExtra("requestId");
                    StartRequest request;
                    if (requestId != null) {
                        // Removing the request under the lock means a given request id is started
                        // at most once. An unknown or already used id is ignored, though the
                        // service stays sticky.
                        synchronized (pendingLock) {
                            request = (StartRequest) pendingRequests.remove(requestId);
                        }
                        if (request == null) {
                            return START_STICKY;
                        }
                    } else {
                        String config = intent.getStringExtra("config");
                        if (config == null) config = "";
                        request = new StartRequest(config, intent.getStringExtra("sessionId"), intent.getStringExtra("profileSha256"), null);
                    }
                    // Flags 48 = 32 | 16: the default canStart is used and the start is not
                    // explicit, so blockOnFailure follows blocked. replaceExisting is true, so any
                    // current session is torn down first.
                    getTunController().reset(true);
                    startVpn(this, request.config, request.sessionId, request.profileSha256, true, null,
                            new ServiceCallback(7, request, this), 48);
                    return START_STICKY;
                }
                case "START_SAVED":
                    startFromSavedProfile(true);
                    return START_STICKY;
                default:
                    return START_STICKY;
            }
        }
        // No action, or a start by the system through the VPN service intent
        if (blocked) {
            return START_NOT_STICKY;
        }
        startFromSavedProfile(false);
        return START_STICKY;
    }

    @Override
    public final ShellSession openShellSession(PlatformUser platformUser, String s, StringIterator stringIterator, String s2, int n, int n2) {
        throw new UnsupportedOperationException("Platform shell is unavailable");
    }

    @Override
    public final int openTun(TunOptions tunOptions) {
        throw new IllegalStateException("Native core-scoped TUN owner required");
    }

    @Override
    public final String readSystemSSHHostKey() {
        throw new UnsupportedOperationException("Host SSH keys are unavailable");
    }

    @Override
    public final WIFIState readWIFIState() {
        return null;
    }

    @Override
    public final void registerMyInterface(String s) {
    }

    @Override
    public final void sendNotification(soldaren.Notification notification) {
    }

    @Override
    public final void serviceReload() {
    }

    @Override
    public final void serviceStop() {
        // The core's stop request is not acted on in the caller; it is posted to handler() for
        // ServiceRunnable to handle.
        handler().post(new ServiceRunnable(this, 3));
    }

    @Override
    public final void setSystemProxyEnabled(boolean enabled) {
    }

    @Override
    public final void startDefaultInterfaceMonitor(InterfaceUpdateListener listener) {
        MonitorState state = monitorLock;
        long generation;
        synchronized (state) {
            state.generation += 1L;
            state.notifyChanged();
            generation = state.generation;
        }
        interfaceMonitorGeneration = generation;
        defaultNetwork = null;
        InterfaceMonitorCallback monitor = new InterfaceMonitorCallback(generation, this, listener);

        // Asks for an internet-capable network without the VPN transport, so the monitored network
        // is never the tunnel itself.
        NetworkRequest request = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                .build();
        connectivityManager().requestNetwork(request, monitor);
        interfaceMonitorCallback = monitor;
    }

    @Override
    public final void startNeighborMonitor(NeighborUpdateListener listener) {
        throw new UnsupportedOperationException("Neighbor monitoring is unavailable");
    }

    @Override
    public final void triggerNativeCrash() {
        throw new UnsupportedOperationException("Crash command is unavailable");
    }

    @Override
    public final void closeDefaultInterfaceMonitor(InterfaceUpdateListener listener) {
        InterfaceMonitorCallback monitor = interfaceMonitorCallback;
        if (monitor != null) {
            try {
                connectivityManager().unregisterNetworkCallback(monitor);
            } catch (Throwable ignored) {
            }
        }
        interfaceMonitorCallback = null;
        Long token = interfaceMonitorGeneration;
        if (token != null) {
            long id = token.longValue();
            MonitorState state = monitorLock;
            synchronized (state) {
                long generation = state.generation;
                if (id == generation) {
                    state.generation = generation + 1L;
                    state.notifyChanged();
                }
            }
        }
        interfaceMonitorGeneration = null;
        defaultNetwork = null;
    }

    @Override
    public final void closeNeighborMonitor(NeighborUpdateListener listener) {
    }

    @Override
    public final void clearDNSCache() {
    }

    @Override
    public final void cancelNotification(String s, int n) {
    }

    @Override
    public final void checkPlatformShell() {
        throw new UnsupportedOperationException("Platform shell is unavailable");
    }

    @Override
    public final int connectSSHAgent() {
        throw new IllegalStateException("SSH agent forwarding is unavailable");
    }

    @Override
    public final boolean usePlatformShell() {
        return false;
    }

    @Override
    public final boolean underNetworkExtension() {
        return false;
    }

    @Override
    public final boolean usePlatformAutoDetectInterfaceControl() {
        return true;
    }

    @Override
    public final void writeDebugMessage(String message) {
        Log.d("ZTCP-CORE", message);
    }

    public final void stopAndBlock(String statusDetail) {
        // blocked mirrors system lockdown. When it is on, flags 4 pass every argument through, so
        // teardown(detail, true, true, true) keeps the service in the foreground and keeps
        // blocking, and the blocked notice is shown. When it is off, this is a plain stop.
        blocked = isLockdownActive();
        disconnect(this, statusDetail, blocked, blocked, 4);
        if (blocked) {
            showNotice(space.ztcp.client.R.string.ztcp_notice_blocked);
        }
    }

    public final boolean isLockdownActive() {
        // Always-on with lockdown is read only from API 29. Earlier releases, and any exception
        // from either query, count as not active.
        boolean active = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Object value;
            try {
                value = isAlwaysOn() && isLockdownEnabled();
            } catch (Throwable throwable) {
                value = new FailureWrapper(throwable);
            }
            if ((Boolean) (value instanceof FailureWrapper ? Boolean.FALSE : value)) {
                active = true;
            }
        }
        return active;
    }

    public final void waitForNetwork(Object owner, ConnectRunnable shouldContinue) throws InterruptedException {
        // Polls every 100 ms for up to 5 s while shouldContinue stays true. It returns once the
        // TUN lease belongs to owner and the active network carries the VPN transport (4). Leaving
        // the loop for either reason, the condition turning false or the deadline passing, ends in
        // the log and the failure below.
        long deadline = System.currentTimeMillis() + 5000L;
        while ((Boolean) shouldContinue.invoke() && System.currentTimeMillis() < deadline) {
            Network active = connectivityManager().getActiveNetwork();
            NetworkCapabilities capabilities = active != null
                    ? connectivityManager().getNetworkCapabilities(active)
                    : null;
            if (tunState.matchesLease(owner)
                    && capabilities != null
                    && capabilities.hasTransport(4)) {
                return;
            }
            Thread.sleep(100L);
        }
        Log.w("ZtcpVpnService", "VPN network did not become active in 5 s");
        Assertions.fail("VPN interface did not become active for the current core");
    }

    public final String addDebugLog(String json) throws JSONException {
        // Bit 2 of ApplicationInfo.flags is FLAG_DEBUGGABLE. Release builds get the config back
        // untouched, even if it is not valid JSON.
        boolean debuggable = (getApplicationInfo().flags & 2) != 0;
        if (!debuggable) return json;

        JSONObject root = new JSONObject(json);
        String logPath = new File(getFilesDir(), "sing-box.log").getPath();
        JSONObject log = new JSONObject().put("level", "debug").put("timestamp", true).put("output", logPath);
        // Replaces any existing "log" section with debug level, timestamps and a log file in the
        // app's files directory. Malformed JSON throws JSONException here.
        root.put("log", log);
        return root.toString();
    }

    public static void stopCore(CommandServer server) {
        // closeService and close are each tried and logged on their own, so close still runs when
        // closeService throws. Unit.INSTANCE serves as the success result that exceptionOrNull
        // maps to null.
        Object closeResult = Unit.INSTANCE;
        Object serviceResult;
        try {
            server.closeService();
            serviceResult = closeResult;
        } catch (Throwable throwable) {
            serviceResult = new FailureWrapper(throwable);
        }
        Throwable throwable = ResultUtils.exceptionOrNull(serviceResult);
        if (throwable != null) {
            Log.w("ZtcpVpnService", "service stop failed", throwable);
        }
        try {
            server.close();
        } catch (Throwable closeError) {
            closeResult = new FailureWrapper(closeError);
        }
        Throwable closeFailure = ResultUtils.exceptionOrNull(closeResult);
        if (closeFailure != null) {
            Log.w("ZtcpVpnService", "core close failed", closeFailure);
        }
    }

    public static void updateState(ZtcpVpnService service, String state, String detail, String sessionId, String configSha256, String profileSha256, int flags) {
        // Set bits in flags replace the matching argument with its default
        String appliedStatus = (flags & 2) != 0 ? null : detail;
        String appliedSessionId = (flags & 4) != 0 ? activeSessionId : sessionId;
        String appliedConfigSha256 = (flags & 8) != 0 ? activeConfigSha256 : configSha256;
        String appliedProfileSha256 = (flags & 16) != 0 ? activeProfileSha256 : profileSha256;
        // The start time is kept across repeated "connected" updates and is set only on entering
        // that state or when it is still 0. Every other state clears the start time, session id and
        // hashes.
        if (state.equals("connected")) {
            if (!Intrinsics.areEqual(connectionState, "connected") || stateSinceMillis == 0L) {
                stateSinceMillis = System.currentTimeMillis();
            }
            activeSessionId = appliedSessionId;
            activeConfigSha256 = appliedConfigSha256;
            activeProfileSha256 = appliedProfileSha256;
        } else {
            stateSinceMillis = 0L;
            activeSessionId = null;
            activeConfigSha256 = null;
            activeProfileSha256 = null;
        }
        // The new state is published after the session statics, and listeners receive the applied
        // detail rather than the raw one.
        connectionState = state;
        Iterator<StateListener> listeners = ((CopyOnWriteArraySet<StateListener>) stateListeners).iterator();
        while (listeners.hasNext()) {
            listeners.next().onStateChanged(state, appliedStatus);
        }
        // A live tile is refreshed through a task posted to the main looper. Without one, the
        // system is asked to bind the tile so it can listen. Failures of that request are ignored.
        ZtcpTileService activeTile = ZtcpTileService.instance;
        if (activeTile != null) {
            new Handler(Looper.getMainLooper()).post(new CallbackTask(28, activeTile));
            return;
        }
        try {
            TileService.requestListeningState(service, new ComponentName(service, ZtcpTileService.class));
        } catch (Throwable ignored) {
        }
    }

    public static void startVpn(ZtcpVpnService service, String config, String sessionId, String profileSha256, boolean replaceExisting, Function0 canStart, Predicate callback, int flags) {
        // Set bits in flags replace the matching argument with its default
        String appliedSessionId = (flags & 2) != 0 ? null : sessionId;
        Function0 appliedCanStart = (flags & 16) != 0 ? (Function0) new Provider(10) : canStart;
        boolean explicitStart = (flags & 32) == 0;
        // When starting is not allowed, the callback gets false and no service state changes.
        if (!(Boolean) appliedCanStart.invoke()) {
            callback.accept(Boolean.FALSE);
            return;
        }

        // Failure blocking applies to explicit starts, or to any start while the service is
        // blocked. Lockdown is chosen only when that holds and the system reports both always-on
        // and lockdown; exceptions count as no lockdown.
        boolean blockOnFailure = explicitStart || service.blocked;
        boolean desiredAlwaysOn;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Object result;
            try {
                boolean alwaysOn = service.isAlwaysOn();
                boolean lockdown = service.isLockdownEnabled();
                result = blockOnFailure && alwaysOn && lockdown;
            } catch (Throwable t) {
                result = new FailureWrapper(t);
            }
            desiredAlwaysOn = (Boolean) (result instanceof FailureWrapper ? Boolean.FALSE : result);
        } else {
            desiredAlwaysOn = false;
        }

        TunState tun = service.tunState;
        boolean coreRunning = service.coreServer != null;
        boolean startPending = service.startToken != null;
        boolean clearOld;
        // Read under the TunState lock so the check sees one consistent lease. A running core, a
        // pending start or a live lease each count as an existing session.
        synchronized (tun) {
            clearOld = coreRunning
                    || startPending
                    || tun.getCurrent() != null;
        }

        if (clearOld) {
            // Without replaceExisting the call returns here and never invokes the callback. With
            // it, the old timeout and token are dropped and a TeardownTask is queued ahead of the
            // new start task on the single-thread executor, so the old session's teardown runs
            // first.
            if (!replaceExisting) return;
            service.handler().removeCallbacks(service.timeoutRunnable);
            service.startToken = null;
            commandExecutor.execute(new TeardownTask(service, desiredAlwaysOn, appliedCanStart));
        }
        // These per-start fields are what handleFailure reads back if this attempt fails.
        service.connectedConfig = null;
        service.pendingCallback = callback;
        service.failureBlocking = blockOnFailure;
        service.lockdownActive = desiredAlwaysOn;
        service.canStart = appliedCanStart;
        String requestSessionId = appliedSessionId;
        // A blank or absent session id is replaced with a generated one. For example, the third
        // generated id in a process is "vpn-3".
        if (requestSessionId != null && StringsKt.isBlank(requestSessionId)) {
            requestSessionId = null;
        }
        if (requestSessionId == null) {
            requestSessionId = "vpn-" + sessionCounter.incrementAndGet();
        }
        String configHash = ProfileStore.sha256Hex(config);
        // A blank profile hash is treated as absent.
        String validatedProfile = profileSha256 != null && !StringsKt.isBlank(profileSha256) ? profileSha256 : null;

        // The service binds to itself with BIND_AUTO_CREATE | BIND_WAIVE_PRIORITY. A thrown error
        // counts as not bound, so the next start tries again.
        if (!service.serviceBound) {
            Object rawBound;
            try {
                Intent bindIntent = new Intent("android.net.VpnService").setClass(service, ZtcpVpnService.class);
                rawBound = service.getApplicationContext().bindService(bindIntent, service.serviceConnection, BIND_AUTO_CREATE | BIND_WAIVE_PRIORITY);
            } catch (Throwable t) {
                rawBound = new FailureWrapper(t);
            }
            service.serviceBound = (Boolean) (rawBound instanceof FailureWrapper ? Boolean.FALSE : rawBound);
        }

        service.showNotice(R.string.ztcp_tile_connecting);
        // Flags 30 publish "connecting" with no detail and clear the session statics.
        updateState(service, "connecting", null, null, null, null, 30);
        // timeoutRunnable fires after 30 s unless teardown or a later start removes it first.
        service.handler().postDelayed(service.timeoutRunnable, 30000L);
        // The new token is created only after all setup is done, and the queued task receives this
        // exact object.
        Object startToken = service.startToken = new Object();

        Runnable task = new VpnTaskRunnable(service, startToken, appliedCanStart, config, requestSessionId, configHash, validatedProfile, 0);
        commandExecutor.execute(task);
    }

    public static void disconnect(ZtcpVpnService service, String statusDetail, boolean blockConnections, boolean resetService, int flags) {
        // Bit 1 forces a null detail, bit 2 forces no connection blocking, and bit 8 forces
        // resetService to false. The resetService argument becomes teardown's lockBlocking, while
        // teardown's own resetService is always true.
        String appliedDetail = (flags & 1) != 0 ? null : statusDetail;
        boolean appliedBlock = (flags & 2) != 0 ? false : blockConnections;
        boolean lockBlocking = (flags & 8) != 0 ? false : resetService;
        service.teardown(appliedDetail, appliedBlock, true, lockBlocking);
    }
}
