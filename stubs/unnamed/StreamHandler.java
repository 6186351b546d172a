package unnamed;

/** Stand-in for the Flutter event channel's stream handler. */
public interface StreamHandler {
    void onListen(Object arguments, EventSink events);

    void onCancel(Object arguments);
}
