package unnamed;

import android.util.Log;

import com.example.ztcp_core.ZtcpVpnService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import soldaren.CommandClient;
import soldaren.CommandClientHandler;
import soldaren.ConnectionEvents;
import soldaren.LogIterator;
import soldaren.OutboundGroup;
import soldaren.OutboundGroupItem;
import soldaren.OutboundGroupItemIterator;
import soldaren.OutboundGroupIterator;
import soldaren.StatusMessage;
import soldaren.StringIterator;

/**
 * soldaren CommandClient callback. {@link #writeGroups} keeps a snapshot of the "select"
 * outbound group and the URL-test results of its items; each {@link #writeStatus} passes the
 * traffic counters, with that snapshot while it still matches the current service state, to
 * {@code listener}. Log, clash-mode, connection-event and outbound callbacks are ignored.
 */
public final class VpnCommandHandler implements CommandClientHandler {
    public final StatusListener listener;
    /**
     * Zero or less means unset; writeStatus then reports the service's stateSinceMillis as
     * startedAt instead.
     */
    public volatile long startTime;
    public CommandClient commandClient;
    /** Latest "select" group snapshot, tagged with the service state it was taken under. */
    public volatile SelectionSnapshot selectedGroup;

    public VpnCommandHandler(StatusListener listener) {
        this.listener = listener;
    }

    @Override public void connected() {
        // Hands the current client to a background task; nothing to do without one.
        final CommandClient client = commandClient;
        if (client == null) {
            return;
        }
        // The client is read into a local first, so the task gets the instance seen here even if
        // commandClient is reassigned later.
        new Thread(new IndexedTask(2, this, client)).start();
    }

    @Override public void disconnected(String reason) {
        Log.i("ZtcpStats", "command client disconnected: " + reason);
    }

    @Override public void setDefaultLogLevel(int level) {}
    @Override public void clearLogs() {}
    @Override public void writeLogs(LogIterator iter) {}
    @Override public void initializeClashMode(StringIterator modes, String currentMode) {}
    @Override public void updateClashMode(String newMode) {}
    @Override public void writeConnectionEvents(ConnectionEvents events) {}
    @Override public void writeOutbounds(OutboundGroupItemIterator outbounds) {}

    @Override
    public void writeGroups(OutboundGroupIterator groups) {
        Objects.requireNonNull(groups);
        // The service state is read once, so the whole snapshot carries the same tags.
        final String snapSessionId = ZtcpVpnService.activeSessionId;
        final String snapConfigSha256 = ZtcpVpnService.activeConfigSha256;
        final long snapEpoch =
                ZtcpVpnService.monitorLock.epoch;
        SelectionSnapshot selSnapshot = null;
        while (groups.hasNext()) {
            OutboundGroup group = groups.next();
            if ("select".equals(group.getTag())) {
                List<Object> paths = new ArrayList<>();
                OutboundGroupItemIterator items = group.getItems();
                while (items.hasNext()) {
                    OutboundGroupItem item = items.next();
                    // One map per item: its tag, its type, its URL-test delay and the time of that
                    // test.
                    paths.add(MapsKt.mapOf(new Pair[]{
                            new Pair("tag", item.getTag()),
                            new Pair("type", item.getType()),
                            new Pair("delay", item.getURLTestDelay()),
                            new Pair("checkedAt", item.getURLTestTime())}));
                }
                // Only the first group tagged "select" is used. A null selection throws here,
                // before the assignment below, so selectedGroup keeps its previous value.
                selSnapshot = new SelectionSnapshot(
                        Objects.requireNonNull(group.getSelected()),
                        paths, snapSessionId, snapConfigSha256, snapEpoch);
                break;
            }
        }
        // Always overwrite: without a "select" group the previous snapshot is dropped.
        this.selectedGroup = selSnapshot;
    }

    @Override
    public void writeStatus(StatusMessage message) {
        Objects.requireNonNull(message);
        // A positive startTime takes precedence over the service's stateSinceMillis.
        long linkTime = this.startTime > 0 ? this.startTime
                : ZtcpVpnService.stateSinceMillis;
        // The snapshot is only attached if it was taken under the same service state.
        final String sessionId = ZtcpVpnService.activeSessionId;
        final String configSha256 = ZtcpVpnService.activeConfigSha256;
        final long epoch = ZtcpVpnService.monitorLock.epoch;
        SelectionSnapshot sel = this.selectedGroup;
        // A change of session id, config hash or monitor epoch since writeGroups discards the
        // snapshot, so a selection from an earlier state is never reported.
        if (sel == null || !Objects.equals(sel.sessionId, sessionId)
                || !Objects.equals(sel.configSha256, configSha256) || sel.epoch != epoch) {
            sel = null;
        }
        StatusListener l = this.listener;
        Object paths = sel != null ? sel.paths : null;
        // Without a usable snapshot, paths is CollectionsKt.emptyList() rather than null, while selected stays null.
        if (paths == null) {
            paths = CollectionsKt.emptyList();
        }
        Map<String, Object> statusMap = MapsKt.mapOf(new Pair[]{
                new Pair("traffic", message.getTrafficAvailable()),
                new Pair("up", message.getUplink()),
                new Pair("down", message.getDownlink()),
                new Pair("upTotal", message.getUplinkTotal()),
                new Pair("downTotal", message.getDownlinkTotal()),
                new Pair("selected", sel != null ? sel.selected : null),
                new Pair("paths", paths),
                new Pair("startedAt", linkTime),
                new Pair("sessionId", sessionId),
                new Pair("configSha256", configSha256),
                new Pair("profileSha256", ZtcpVpnService.activeProfileSha256),
                new Pair("networkEpoch", epoch)});
        // The listener gets a new map on every call, always with the same twelve keys.
        l.onStatus(statusMap);
    }
}
