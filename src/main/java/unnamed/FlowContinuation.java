/*
 * Saves the state of FlowHost.collectFlow across suspension. On resumption it stores the result,
 * sets the label's sign bit and calls collectFlow again with 0 and itself.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowContinuation extends ContinuationImpl {
    public final FlowHost owner;
    public FlowState state;
    public Object result;
    public int label;

    public FlowContinuation(FlowHost owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.label |= Integer.MIN_VALUE;
        this.result = value;
        return this.owner.collectFlow(0L, this);
    }
}
