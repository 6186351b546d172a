// Stand-in for a bundled coroutines library internal: only the members the fragments call.
package unnamed;

public class Emitter {
    public Object collect(Object collector, ContinuationBase continuation) {
        return null;
    }
}
