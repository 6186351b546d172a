// Stand-in for a bundled coroutines library internal: only the members the fragments call.
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class FlowHost {
    public Object collectFlow(long timeout, ContinuationImpl continuation) {
        return null;
    }
}
