// Stand-in for a bundled futures library's internals: only the members ServiceBridge calls.
package unnamed;

import java.util.concurrent.Executor;

public final class FutureUtils {
    public static PendingFuture chainAsync(PendingFuture input, SurfaceOutputFactory function, Executor executor) {
        return input;
    }

    public static void propagateResult(boolean cancelOnFailure, PendingFuture future, FutureCompleter completer, Executor executor) {
    }
}
