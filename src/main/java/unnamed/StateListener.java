package unnamed;

/** Told of each connection state change (ZtcpVpnService.stateListeners). */
public interface StateListener {
    void onStateChanged(String state, String detail);
}
