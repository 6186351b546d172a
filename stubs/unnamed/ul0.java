// Stand-in for a bundled protobuf-lite library (a repeated field list) internal: only the members the fragments call.
package unnamed;

public class ul0 implements m70 {
    public boolean U;
    public int W;

    public m70 d(int capacity) {
        return this;
    }
}
