package unnamed;

/** Kotlin's Result.Failure: a caught error standing in for a value. */
public final class ResultFailure {
    public final Throwable exception;

    public ResultFailure(Throwable exception) {
        this.exception = exception;
    }
}
