package unnamed;

/** Stand-in for the Flutter method channel (kind 1) and event channel (kind 0) on a messenger. */
public final class iu {
    public final z7 messenger;
    public final String name;

    public iu(z7 messenger, String name, int kind) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Sets (or with null clears) the method-call handler. */
    public void b(be0 handler) {
        messenger.setHandler(name, handler);
    }

    /** Sets (or with null clears) the stream handler. */
    public void c(hu handler) {
        messenger.setHandler(name, handler);
    }
}
