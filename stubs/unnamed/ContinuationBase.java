// Stand-in for a bundled coroutines library (ContinuationImpl under another name) internal: only the members the fragments call.
package unnamed;

public abstract class ContinuationBase extends ContinuationImpl {
    public ContinuationBase(ContinuationBase completion) {
        super(completion);
    }
}
