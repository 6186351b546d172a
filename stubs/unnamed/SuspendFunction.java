// Stand-in for a bundled coroutines library internal: only the members the fragments call.
package unnamed;

import kotlin.coroutines.Continuation;

public interface SuspendFunction {
    Object invoke(Object argument, Continuation continuation);
}
