// Stand-in for a bundled window library's internals: only the members ServiceBridge calls.
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public final class LayoutTracker {
    public final CopyOnWriteArrayList<LayoutListener> listeners = new CopyOnWriteArrayList<>();
}
