/*
 * Continuation state for a suspending collect on an Emitter. It holds the label, the last result
 * and the collector and iterator that must survive each suspension. On resume it stores the result
 * and re-enters collect with itself.
 */
package unnamed;

import java.util.Iterator;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {

    public Object result;
    public final Emitter owner;

    public int label;

    public Collector collector;

    public Iterator iterator;

    public SuspendContinuation(Emitter owner, ContinuationImpl completion) {
        super(completion);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit of the label lets collect tell that it is being resumed with this
        // continuation rather than called fresh.
        this.label |= 0x80000000;
        return this.owner.collect(null, this);
    }
}
