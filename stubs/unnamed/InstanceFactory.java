// Stand-in for a bundled dependency injection library's internals: only the members ServiceBridge calls.
package unnamed;

public interface InstanceFactory {
}
