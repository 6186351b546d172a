/*
 * Marks a context element that can be cancelled with a cause, found under the shared
 * CancellableKey instance.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface Cancellable2 extends ContextElement
{
    CancellableKey Key = CancellableKey.INSTANCE;

    void cancel(CancellationException cause);
}
