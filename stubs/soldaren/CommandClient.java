// Stand-in for the native VPN engine (soldaren): a command client, joined to the running CommandServer
// of the same process. On each status interval it writes the groups (command 2) and the traffic
// counters (command 1) to its handler.
package soldaren;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class CommandClient {
    public final CommandClientHandler handler;
    public final CommandClientOptions options;
    private CommandServer server;
    private ScheduledExecutorService timer;
    private long lastTotal;
    private long lastTick;

    CommandClient(CommandClientHandler handler, CommandClientOptions options) {
        this.handler = handler;
        this.options = options;
    }

    /** Fails when no server runs; otherwise connected(), then writes at once and on each interval. */
    public void connect() throws IOException {
        synchronized (this) {
            if (server != null) return;
            CommandServer running = CommandServer.running;
            if (running == null) throw new IOException("command server is not running");
            server = running;
            lastTotal = running.uplinkTotal.get();
            lastTick = System.nanoTime();
            timer = Executors.newSingleThreadScheduledExecutor(r -> {
                Thread t = new Thread(r, "soldaren-client");
                t.setDaemon(true);
                return t;
            });
        }
        handler.connected();
        long interval = options.statusInterval > 0 ? options.statusInterval : 1000000000L;
        timer.scheduleAtFixedRate(this::tick, 0, interval, TimeUnit.NANOSECONDS);
    }

    private void tick() {
        CommandServer s;
        long up;
        long total;
        synchronized (this) {
            s = server;
            if (s == null) return;
            total = s.uplinkTotal.get();
            long now = System.nanoTime();
            up = now > lastTick ? Math.max(0L, total - lastTotal) * 1000000000L / (now - lastTick) : 0L;
            lastTotal = total;
            lastTick = now;
        }
        if (CommandServer.running != s) {
            stop("command server closed");
            return;
        }
        try {
            if (options.commands.contains(2)) handler.writeGroups(new OutboundGroupIterator(s.groups()));
            if (options.commands.contains(1)) {
                handler.writeStatus(new StatusMessage(s.trafficAvailable(), up, 0L, total, 0L));
            }
        } catch (RuntimeException e) {
            // A failing handler must not end the timer.
        }
    }

    /** Tests the group's members, then writes the groups again. */
    public void urlTest(String groupTag) throws Exception {
        CommandServer s;
        synchronized (this) {
            s = server;
        }
        if (s == null) throw new IOException("command client is not connected");
        s.urlTest(groupTag);
        if (options.commands.contains(2)) handler.writeGroups(new OutboundGroupIterator(s.groups()));
    }

    public void disconnect() {
        stop("disconnected");
    }

    private void stop(String reason) {
        ScheduledExecutorService t;
        synchronized (this) {
            if (server == null) return;
            server = null;
            t = timer;
            timer = null;
        }
        t.shutdownNow();
        handler.disconnected(reason);
    }
}
