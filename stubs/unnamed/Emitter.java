// Stand-in for a bundled coroutines library internal: only the members the fragments call.
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class Emitter {
    public Object collect(Object collector, ContinuationImpl continuation) {
        return null;
    }
}
