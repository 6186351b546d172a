package unnamed;

/** Kotlin's Result.exceptionOrNull: the throwable of a FailureWrapper, else null. */
public final class ResultUtils {
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof FailureWrapper ? ((FailureWrapper) result).cause : null;
    }
}
