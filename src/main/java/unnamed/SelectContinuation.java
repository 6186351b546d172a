/*
 * Holds the state of SelectBuilder.doSelect across suspension. On resumption it records the value,
 * sets the label's sign bit and re-enters doSelect with itself.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SelectContinuation extends ContinuationImpl {
    public final SelectBuilder owner;
    public CoroutineState state;
    public Object result;
    public int label;

    public SelectContinuation(SelectBuilder owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.label |= Integer.MIN_VALUE;
        this.result = value;
        return this.owner.doSelect(this);
    }
}
