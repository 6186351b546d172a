// Stand-in for a bundled data transport library's internals: only the members ServiceBridge calls.
package unnamed;

public final class MonotonicClock {
    public MonotonicClock(int kind) {
    }
}
