// Stand-in for a bundled coroutines flow library's internals: only the members ServiceBridge calls.
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/** A Kotlin suspend collect(collector), as Java sees it. */
public interface ValueStream {
    Object collect(ValueCollector collector, Continuation<? super Unit> continuation);
}
