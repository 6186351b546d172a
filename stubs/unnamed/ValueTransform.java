// Stand-in for a bundled coroutines flow library's internals: only the members ServiceBridge calls.
package unnamed;

public interface ValueTransform {
}
