// Stand-in for a bundled coroutines library internal: only the members the fragments call.
package unnamed;

public class ChannelBuilder {
    public Object receiveInternal(Object a, Object b, Object c, Object d, Object e, bm continuation) {
        return null;
    }
}
