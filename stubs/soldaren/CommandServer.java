// Stand-in for the native VPN engine (soldaren): the engine's service. It reads the config, has the app
// open the tun and watch the default interface, counts the bytes it reads from the tun as uplink, and
// answers command clients in the same process. It carries no traffic.
package soldaren;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CommandServer implements InterfaceUpdateListener {
    /** The started, not yet closed server that command clients connect to. */
    static volatile CommandServer running;
    public final PlatformInterface platform;
    /** The service's config while it runs, else null. */
    volatile JSONObject config;
    /** Bytes read from the tun since the service started. */
    final AtomicLong uplinkTotal = new AtomicLong();
    /** Member tag -> {delay ms, test time ms}. */
    final Map<String, long[]> urlTests = new ConcurrentHashMap<>();
    private volatile InputStream tunIn;
    private boolean monitoring;
    public volatile String defaultInterface;

    CommandServer(PlatformInterface platform) {
        this.platform = platform;
    }

    public void start() {
        running = this;
    }

    /** Replaces a running service. openTun answering 0 or throwing fails the start, as does bad JSON. */
    public synchronized void startOrReloadService(String configJson, OverrideOptions options) throws Exception {
        closeService();
        JSONObject root = new JSONObject(configJson);
        urlTests.clear();
        uplinkTotal.set(0);
        try {
            JSONArray inbounds = root.optJSONArray("inbounds");
            for (int i = 0; inbounds != null && i < inbounds.length(); i++) {
                JSONObject inbound = inbounds.optJSONObject(i);
                if (inbound != null && "tun".equals(inbound.optString("type"))) {
                    int fd = platform.openTun(new TunOptions(inbound));
                    if (fd == 0) throw new IOException("openTun gave no file descriptor");
                    readTun(fd);
                    break;
                }
            }
            JSONObject route = root.optJSONObject("route");
            if (route != null && route.optBoolean("auto_detect_interface")) {
                monitoring = true;
                platform.startDefaultInterfaceMonitor(this);
            }
        } catch (Exception e) {
            closeService();
            throw e;
        }
        config = root;
    }

    /**
     * Counts what a thread reads from the tun. Through /proc/self/fd the thread has its own
     * offset on a regular file, so it reads without taking bytes from anyone; a pipe or a real
     * tun gives up what is read. Without /proc nothing is counted.
     */
    private void readTun(int fd) {
        final InputStream in;
        try {
            in = new FileInputStream("/proc/self/fd/" + fd);
        } catch (IOException e) {
            return;
        }
        tunIn = in;
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[65536];
            try {
                while (tunIn == in) {
                    int n = in.read(buffer);
                    if (n > 0) uplinkTotal.addAndGet(n);
                    else Thread.sleep(50);
                }
            } catch (Exception ignored) {
                // closed
            }
        }, "soldaren-tun");
        reader.setDaemon(true);
        reader.start();
    }

    boolean trafficAvailable() {
        return tunIn != null;
    }

    /** Undoes what startOrReloadService did, once. */
    public synchronized void closeService() {
        config = null;
        InputStream in = tunIn;
        tunIn = null;
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        if (monitoring) {
            monitoring = false;
            platform.closeDefaultInterfaceMonitor(this);
        }
    }

    /** Closes the service and stops answering command clients. */
    public void close() {
        closeService();
        if (running == this) running = null;
    }

    @Override
    public void updateDefaultInterface(String interfaceName, int interfaceIndex, boolean isExpensive, boolean isConstrained) {
        defaultInterface = interfaceName;
    }

    /** The config's selector and urltest outbounds; selected is `default`, else the first member. */
    List<OutboundGroup> groups() {
        List<OutboundGroup> groups = new ArrayList<>();
        JSONObject root = config;
        JSONArray outbounds = root != null ? root.optJSONArray("outbounds") : null;
        if (outbounds == null) return groups;
        Map<String, JSONObject> byTag = byTag(outbounds);
        for (int i = 0; i < outbounds.length(); i++) {
            JSONObject group = outbounds.optJSONObject(i);
            String type = group != null ? group.optString("type") : "";
            if (!type.equals("selector") && !type.equals("urltest")) continue;
            JSONArray members = group.optJSONArray("outbounds");
            List<OutboundGroupItem> items = new ArrayList<>();
            for (int m = 0; members != null && m < members.length(); m++) {
                String tag = members.optString(m);
                JSONObject member = byTag.get(tag);
                long[] test = urlTests.get(tag);
                items.add(new OutboundGroupItem(tag, member != null ? member.optString("type") : "",
                        test != null ? (int) test[0] : 0, test != null ? test[1] : 0L));
            }
            String first = items.isEmpty() ? "" : items.get(0).getTag();
            groups.add(new OutboundGroup(group.optString("tag"), group.optString("default", first), items));
        }
        return groups;
    }

    private static Map<String, JSONObject> byTag(JSONArray outbounds) {
        Map<String, JSONObject> byTag = new HashMap<>();
        for (int i = 0; i < outbounds.length(); i++) {
            JSONObject o = outbounds.optJSONObject(i);
            if (o != null) byTag.put(o.optString("tag"), o);
        }
        return byTag;
    }

    /** Times a TCP connect to each member's server:server_port of the group, all at once. */
    void urlTest(String groupTag) throws InterruptedException {
        JSONObject root = config;
        JSONArray outbounds = root != null ? root.optJSONArray("outbounds") : null;
        if (outbounds == null) return;
        Map<String, JSONObject> byTag = byTag(outbounds);
        JSONObject group = byTag.get(groupTag);
        JSONArray members = group != null ? group.optJSONArray("outbounds") : null;
        List<Thread> probes = new ArrayList<>();
        for (int m = 0; members != null && m < members.length(); m++) {
            final String tag = members.optString(m);
            final JSONObject member = byTag.get(tag);
            Thread probe = new Thread(() -> urlTests.put(tag, new long[]{connectMillis(member), System.currentTimeMillis()}));
            probe.start();
            probes.add(probe);
        }
        for (Thread probe : probes) probe.join();
    }

    /** Milliseconds (at least 1) to connect; 0 when there is no server or none answers in 3 s. */
    static long connectMillis(JSONObject outbound) {
        String host = outbound != null ? outbound.optString("server") : "";
        int port = outbound != null ? outbound.optInt("server_port") : 0;
        if (host.isEmpty() || port <= 0) return 0;
        try (Socket socket = new Socket()) {
            InetSocketAddress address = new InetSocketAddress(InetAddress.getByName(host), port);
            long begin = System.nanoTime();
            socket.connect(address, 3000);
            return Math.max(1L, (System.nanoTime() - begin) / 1000000L);
        } catch (Exception e) {
            return 0;
        }
    }
}
