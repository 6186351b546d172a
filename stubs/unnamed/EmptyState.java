// Stand-in for a bundled coroutines flow library's internals: only the members ServiceBridge calls.
package unnamed;

public final class EmptyState {
    public static final EmptyState INSTANCE = new EmptyState();
}
