// Stand-in for a bundled coroutines library (ContinuationImpl under its short name, resumed through k) internal: only the members the fragments call.
package unnamed;

public abstract class bm extends ContinuationImpl {
    public bm(bm completion) {
        super(completion);
    }

    public abstract Object k(Object result);

    @Override
    public Object invokeSuspend(Object result) {
        return k(result);
    }
}
