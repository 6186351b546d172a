package unnamed;

import java.util.Iterator;

public final class SuspendContinuation extends ContinuationBase {

    public Object result;
    public final Emitter owner;

    public int label;

    public Collector collector;

    public Iterator iterator;

    public SuspendContinuation(Emitter owner, ContinuationBase completion) {
        super(completion);

        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.owner.collect(null, this);
    }
}
