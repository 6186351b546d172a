package unnamed;

/** A one-argument callback (Kotlin's Function1), e.g. a refresh waiter given the state map. */
public interface Callback {
    Object invoke(Object value);
}
