package unnamed;

import java.util.Map;
import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * Merged lambdas. Kind 1: the plug-in's StateListener; each state change goes to the status sink
 * and to the stats session on the main thread. Kind 0 is HttpFetcher's connection opener.
 */
public final class ConnectionFactory implements StateListener {
    public final int kind;
    public final Object owner;

    public ConnectionFactory(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onStateChanged(String state, String detail) {
        ZtcpCorePlugin plugin = (ZtcpCorePlugin) owner;
        plugin.mainHandler.post(() -> {
            EventSink sink = plugin.statusSink;
            if (sink != null) {
                sink.success(stateEvent(state, detail));
            }
            plugin.handleConnectionState(state);
        });
    }

    /** Kind 0: opens an HTTPS connection to uri for HttpFetchTask. */
    public java.net.URLConnection open(java.net.URI uri, Boolean useCache) throws java.io.IOException {
        java.net.URLConnection connection = uri.toURL().openConnection();
        connection.setUseCaches(useCache);
        return connection;
    }

    /** The status channel's event: the state and its detail (the error text, else null). */
    public static Map stateEvent(String state, String detail) {
        return MapsKt.mapOf(new Pair("state", state), new Pair("detail", detail));
    }
}
