package unnamed;

/** Kotlin's synchronized lazy: the initializer runs once, on first getValue. */
public final class Lazy {
    private Condition initializer;
    private Object value;

    public Lazy(Condition initializer) {
        this.initializer = initializer;
    }

    public synchronized Object getValue() {
        if (initializer != null) {
            value = initializer.invoke();
            initializer = null;
        }
        return value;
    }
}
