// Stand-in for a bundled camera library's internals: only the members ServiceBridge calls.
package unnamed;

public interface ConfigSource {
}
