/*
 * Lets a Throwable travel as an ordinary value inside a FailureWrapper. unwrapOrThrow rethrows the
 * wrapped cause, checked or not, and does nothing for any other object.
 */
package unnamed;

public abstract class ThrowablesKt {
    public static final FailureWrapper wrap(Throwable th) {
        return new FailureWrapper(th);
    }

    public static final void unwrapOrThrow(Object obj) {
        if (obj instanceof FailureWrapper) {
            throw sneakyThrow(((FailureWrapper) obj).cause);
        }
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
