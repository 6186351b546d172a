package unnamed;

/** Stand-in for the Flutter event channel's stream handler. */
public interface hu {
    void onListen(Object arguments, gu events);

    void onCancel(Object arguments);
}
