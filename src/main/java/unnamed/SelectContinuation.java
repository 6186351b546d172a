package unnamed;

public final class SelectContinuation extends bm {
    public final SelectBuilder owner;
    public CoroutineState state;
    public Object result;
    public int label;

    public SelectContinuation(SelectBuilder owner, bm completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object k(Object value) {
        // Sets the high bit of label, then re-enters doSelect with this continuation holding the
        // result.
        this.label |= Integer.MIN_VALUE;
        this.result = value;
        return this.owner.doSelect(this);
    }
}
