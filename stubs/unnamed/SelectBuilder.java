// Stand-in for a bundled coroutines library internal: only the members the fragments call.
package unnamed;

public class SelectBuilder {
    public Object doSelect(bm continuation) {
        return null;
    }
}
