package unnamed;

/** Kotlin's Function1. */
public interface u10 {
    Object d(Object value);
}
