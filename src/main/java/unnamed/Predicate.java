package unnamed;

/** A one-argument callback (Kotlin's Function1); accept is the same call as test. */
public interface Predicate {
    Object test(Object value);

    default void accept(Object value) {
        test(value);
    }
}
