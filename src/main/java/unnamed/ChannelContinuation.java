/*
 * Carries the resumption state of ChannelBuilder.receiveInternal: a saved state object, the last
 * result and a label. Resuming stores the incoming value, sets the label's sign bit and calls
 * receiveInternal again with this continuation.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChannelContinuation extends ContinuationImpl {
    public final ChannelBuilder owner;
    public CoroutineStateAlt state;
    public Object result;
    public int label;

    public ChannelContinuation(ChannelBuilder owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.label |= Integer.MIN_VALUE;
        this.result = value;
        return this.owner.receiveInternal(null, null, null, null, null, this);
    }
}
