// Stand-in for a bundled coroutines flow library's internals: only the members ServiceBridge calls.
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class FlowFactory {
    public static Object sharedFlow(int replay) {
        return new java.util.ArrayDeque<Object>(replay);
    }

    public static Object stateFlow(Object initial) {
        return new AtomicReference<Object>(initial);
    }
}
