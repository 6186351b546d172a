package unnamed;

/** The default-interface monitor's lock: generation names the current monitor; epoch counts network changes (stats' networkEpoch). */
public final class MonitorState {
    public long generation;
    public volatile long epoch;

    public synchronized void notifyChanged() {
        epoch++;
    }
}
