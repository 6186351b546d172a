package unnamed;

import java.net.HttpURLConnection;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.jvm.functions.Function0;

/** Tracks one fetch: its future and open connection, so a timeout or cancel can cut it off. */
public final class ConnectionTracker implements FetchCall {
    public final AtomicReference<Future> futureRef = new AtomicReference<>();
    public final AtomicReference<HttpURLConnection> current = new AtomicReference<>();
    public final AtomicBoolean timedOut = new AtomicBoolean();

    @Override
    public void cancel() {
        timedOut.set(true);
        Future future = futureRef.get();
        if (future != null) {
            future.cancel(true);
        }
        HttpURLConnection connection = current.getAndSet(null);
        if (connection != null) {
            disconnect(connection);
        }
    }

    public void disconnect(HttpURLConnection connection) {
        try {
            connection.disconnect();
        } catch (Throwable ignored) {
        }
    }

    /** Takes the connection back when the fetch ends, unless cancel already took it. */
    public void release(HttpURLConnection connection, long deadlineNanos, Function0 clock) {
        if (current.compareAndSet(connection, null)) {
            disconnect(connection);
        }
    }
}
