// Stand-in for a bundled data transport library's internals: only the members ServiceBridge calls.
package unnamed;

public final class TransportRuntime {
    public TransportRuntime(WallTimeClock wallClock, MonotonicClock uptimeClock, WorkScheduler scheduler, Uploader uploader,
            LazyInstance initializer) {
    }
}
