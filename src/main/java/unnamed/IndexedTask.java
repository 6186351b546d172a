package unnamed;

import soldaren.CommandClient;

/**
 * Kind 2: runs once a command client has connected. A client whose session was stopped meanwhile
 * is closed; the current one gets a URL test of the "select" group so the paths carry delays.
 */
public final class IndexedTask implements Runnable {
    public final int kind;
    public final VpnCommandHandler handler;
    public final CommandClient client;

    public IndexedTask(int kind, VpnCommandHandler handler, CommandClient client) {
        this.kind = kind;
        this.handler = handler;
        this.client = client;
    }

    @Override
    public void run() {
        new CommandClientTask(client, handler.commandClient != client ? 0 : 2).run();
    }
}
