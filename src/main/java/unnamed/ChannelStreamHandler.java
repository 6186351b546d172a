package unnamed;

import com.example.ztcp_core.ZtcpVpnService;

/** Stream handlers of the plug-in's event channels: kind 0 status, kind 1 stats. */
public final class ChannelStreamHandler implements StreamHandler {
    public final ZtcpCorePlugin plugin;
    public final int kind;

    public ChannelStreamHandler(ZtcpCorePlugin plugin, int kind) {
        this.plugin = plugin;
        this.kind = kind;
    }

    @Override
    public void onListen(Object arguments, EventSink events) {
        if (kind == 0) {
            plugin.statusSink = events;
            ZtcpVpnService.stateListeners.add(plugin.networkListener);
            // A new listener learns the current state at once; its detail is not kept after the change.
            events.success(ConnectionFactory.stateEvent(ZtcpVpnService.connectionState, null));
        } else {
            plugin.statsSink = events;
            plugin.handleConnectionState(ZtcpVpnService.connectionState);
        }
    }

    @Override
    public void onCancel(Object arguments) {
        if (kind == 0) {
            plugin.statusSink = null;
        } else {
            plugin.statsSink = null;
            // Without a stats listener this closes the command session.
            plugin.handleConnectionState(ZtcpVpnService.connectionState);
        }
    }
}
