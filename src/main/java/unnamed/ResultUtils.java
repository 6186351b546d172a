package unnamed;

/** Kotlin's Result.exceptionOrNull: the throwable of a FailureWrapper, else null. */
public final class ResultUtils {
    public static Throwable throwOnFailure(Object result) {
        return result instanceof FailureWrapper ? ((FailureWrapper) result).cause : null;
    }
}
