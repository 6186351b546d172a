// Stand-in for a bundled futures library's internals: only the members ServiceBridge calls.
package unnamed;

public final class FutureCancelledException extends RuntimeException {
    public FutureCancelledException(String message, Throwable cause) {
        super(message, cause);
    }
}
