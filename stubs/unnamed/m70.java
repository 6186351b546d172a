// Stand-in for a bundled protobuf-lite library (a repeated field list) internal: only the members the fragments call.
package unnamed;

public interface m70 {
}
