/*
 * Continuation frame for a suspending call. On resume it stores the incoming result and sets the
 * sign bit of label, which marks the frame as resumed. It then re-enters the delegate with itself
 * as the continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
    public final SuspendFunction delegate;
    public Object result;
    public int label;

    public ResultContinuation(SuspendFunction function, Continuation completion) {
        super(completion);
        this.delegate = function;
    }

    @Override
    public final Object invokeSuspend(Object arg) {
        this.result = arg;
        this.label |= Integer.MIN_VALUE;
        return this.delegate.invoke(null, this);
    }
}
