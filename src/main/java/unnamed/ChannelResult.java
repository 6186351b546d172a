/*
 * Wraps the outcome of a channel operation, which is either a plain value or a Marker that signals
 * failure. A ClosedMarker can also carry a close cause. throwOnFailure turns a failed result into
 * an exception, and equality, hashing and printing all follow the wrapped value.
 */
package unnamed;

public final class ChannelResult {
    public static final Marker FAILURE = new Marker();

    public final Object value;

    public ChannelResult(Object value) {
        this.value = value;
    }

    /**
     * A non-marker returns at once. A closed marker rethrows its cause if it has one, and any
     * other marker ends in Assertions.illegalState.
     */
    public static final void throwOnFailure(Object result) {
        if (!(result instanceof Marker)) {
            return;
        }
        if (result instanceof ClosedMarker) {
            Throwable cause = ((ClosedMarker) result).cause;
            if (cause != null) {
                // sneakyThrow rethrows the original throwable unchanged, so checked causes
                // propagate without being wrapped, and the outer throw only satisfies the
                // compiler.
                throw sneakyThrow(cause);
            }
            Assertions.illegalState("Trying to call 'getOrThrow' on a channel closed without a cause");
            return;
        }
        Assertions.illegalState("Trying to call 'getOrThrow' on a failed result of a non-closed channel");
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof ChannelResult) {
            Object otherValue = ((ChannelResult) other).value;
            if (this.value.equals(otherValue)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }

    @Override
    public final String toString() {
        Object value = this.value;
        // A closed marker prints through its own toString, without the Value(...) wrapper.
        if (value instanceof ClosedMarker) {
            return ((ClosedMarker) value).toString();
        }
        return "Value(" + value + ")";
    }

    // Throws a checked throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
