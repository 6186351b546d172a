package unnamed;

import java.util.Map;

/** Hands stats maps to the stats sink on the main thread while its session is the current one. */
public final class StatsRelay implements StatusListener {
    public final ZtcpCorePlugin plugin;
    public final long generation;

    public StatsRelay(ZtcpCorePlugin plugin, long generation) {
        this.plugin = plugin;
        this.generation = generation;
    }

    @Override
    public void onStatus(Map<String, Object> status) {
        publish(status);
    }

    public void publish(Map status) {
        plugin.mainHandler.post(() -> {
            // A map of a session stopped since (older generation) is dropped.
            EventSink sink = plugin.statsSink;
            if (plugin.sessionGeneration == generation && sink != null) {
                sink.success(status);
            }
        });
    }
}
