// Stand-in for a bundled coroutines library internal: only the members the fragments call.
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public class DispatchedWrapper implements ResumableContinuation {
    public static final AtomicReferenceFieldUpdater<DispatchedWrapper, Object> CLAIM =
            AtomicReferenceFieldUpdater.newUpdater(DispatchedWrapper.class, Object.class, "claim");
    public volatile Object claim;
}
