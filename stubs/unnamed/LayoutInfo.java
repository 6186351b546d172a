// Stand-in for a bundled window library's internals: only the members ServiceBridge calls.
package unnamed;

public interface LayoutInfo {
}
