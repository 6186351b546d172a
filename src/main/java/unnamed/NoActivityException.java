package unnamed;

/** ServiceBridge.openUrl was called while no activity is attached. */
public final class NoActivityException extends RuntimeException {
    public NoActivityException() {
        super("NO_ACTIVITY");
    }
}
