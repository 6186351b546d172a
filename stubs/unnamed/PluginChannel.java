package unnamed;

/** Stand-in for the Flutter method channel (kind 1) and event channel (kind 0) on a messenger. */
public final class PluginChannel {
    public final BinaryMessenger messenger;
    public final String name;

    public PluginChannel(BinaryMessenger messenger, String name, int kind) {
        this.messenger = messenger;
        this.name = name;
    }

    /** Sets (or with null clears) the method-call handler. */
    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.setHandler(name, handler);
    }

    /** Sets (or with null clears) the stream handler. */
    public void setStreamHandler(StreamHandler handler) {
        messenger.setHandler(name, handler);
    }
}
