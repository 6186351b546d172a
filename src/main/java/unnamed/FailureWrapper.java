package unnamed;

/** Kotlin's Result.Failure: a caught throwable kept as a value. */
public final class FailureWrapper {
    public final Throwable cause;

    public FailureWrapper(Throwable cause) {
        this.cause = cause;
    }
}
