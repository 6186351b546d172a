/*
 * Continuation that carries a resume value back into SuspendRunner.runSuspend.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SuspendRunner owner;

    public ResumeContinuation(SuspendRunner suspendRunner, ContinuationImpl completion) {
        super(completion);
        this.owner = suspendRunner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label while keeping the lower bits, then re-enters runSuspend with
        // this object, null and 0.
        this.label |= Integer.MIN_VALUE;
        return SuspendRunner.runSuspend(this.owner, null, 0L, this);
    }
}
