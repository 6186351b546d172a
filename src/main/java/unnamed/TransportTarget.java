package unnamed;

/** The backend that a transport's events go to. */
public final class TransportTarget {
    public TransportTarget(String backendName) {
    }
}
