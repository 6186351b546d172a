// Stand-in for a bundled coroutines library internal: only the members the fragments call.
package unnamed;

public interface SuspendFunction {
    Object invoke(Object argument, Continuation continuation);
}
