package unnamed;

/** The monotonic clock HttpFetcher budgets with, in nanoseconds. */
public final class NanoClock implements Condition {
    public static final NanoClock INSTANCE = new NanoClock();

    @Override
    public Object invoke() {
        return System.nanoTime();
    }
}
