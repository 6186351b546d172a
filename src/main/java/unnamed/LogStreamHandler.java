package unnamed;

/** Stream handler of the log event channel (kind 20): keeps the sink while someone listens. */
public final class LogStreamHandler implements StreamHandler {
    public final int kind;
    public final ZtcpCorePlugin plugin;

    public LogStreamHandler(int kind, ZtcpCorePlugin plugin) {
        this.kind = kind;
        this.plugin = plugin;
    }

    @Override
    public void onListen(Object arguments, EventSink events) {
        plugin.logSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        plugin.logSink = null;
    }
}
