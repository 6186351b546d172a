// Stand-in for a bundled coroutines library internal: only the members the fragments call.
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public class ChannelBuilder {
    public Object receiveInternal(Object a, Object b, Object c, Object d, Object e, ContinuationImpl continuation) {
        return null;
    }
}
