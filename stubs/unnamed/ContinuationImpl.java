// Stand-in for a bundled coroutines library internal: only the members the fragments call.
package unnamed;

public abstract class ContinuationImpl implements Continuation {
    public ContinuationImpl(Continuation completion) {
    }

    public abstract Object invokeSuspend(Object result);
}
