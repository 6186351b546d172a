package unnamed;

import kotlin.jvm.functions.Function0;

/** The monotonic clock HttpFetcher budgets with, in nanoseconds. */
public final class NanoClock implements Function0 {
    public static final NanoClock INSTANCE = new NanoClock();

    @Override
    public Object invoke() {
        return System.nanoTime();
    }
}
