// Stand-in for a bundled protobuf-lite library (unsafe field access) internal: only the members the fragments call.
package unnamed;

public final class c31 {
    public static final c31 c = new c31();

    public Object h(long offset, Object message) {
        return null;
    }

    public static void o(Object message, long offset, Object value) {
    }
}
