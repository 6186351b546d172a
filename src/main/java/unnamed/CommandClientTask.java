package unnamed;

import android.util.Log;

import soldaren.CommandClient;

/** Runs one command-client call off the main thread: kind 0 close, 1 connect, 2 URL test of the "select" group. */
public final class CommandClientTask implements Runnable {
    public final CommandClient client;
    public final int kind;

    public CommandClientTask(CommandClient client, int kind) {
        this.client = client;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            if (kind == 0) {
                client.disconnect();
            } else if (kind == 1) {
                client.connect();
            } else {
                client.urlTest("select");
            }
        } catch (Exception e) {
            Log.w("ZtcpStats", "command client call " + kind + " failed", e);
        }
    }
}
