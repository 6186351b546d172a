// Stand-in for a bundled futures library's internals: only the members ServiceBridge calls.
package unnamed;

import java.util.concurrent.Executor;

public interface PendingFuture {
    void addListener(Runnable listener, Executor executor);
}
