// Stand-in for a bundled sync library internal: only the members the fragments call.
package unnamed;

import java.util.concurrent.CancellationException;

public interface Completion {
    void cancel(CancellationException cause);

    void completeExceptionally(Throwable cause);

    void complete(Object value);
}
