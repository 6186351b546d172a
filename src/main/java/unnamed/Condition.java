package unnamed;

/** A value supplier (Kotlin's Function0): flags, clocks and lists read on demand. */
public interface Condition {
    Object invoke();
}
