// Stand-in for a bundled coroutines library (a function reference) internal: only the members the fragments call.
package unnamed;

public abstract class r20 {
    public r20(int arity, Class owner, String name, String signature, int flags) {
    }
}
