// Stand-in for a bundled data transport library's internals: only the members ServiceBridge calls.
package unnamed;

public final class TransportRuntime {
    public final WallTimeClock wallClock;
    public final MonotonicClock uptimeClock;
    public final WorkScheduler scheduler;
    public final Uploader uploader;
    public final LazyInstance initializer;

    public TransportRuntime(WallTimeClock wallClock, MonotonicClock uptimeClock, WorkScheduler scheduler, Uploader uploader,
            LazyInstance initializer) {
        this.wallClock = wallClock;
        this.uptimeClock = uptimeClock;
        this.scheduler = scheduler;
        this.uploader = uploader;
        this.initializer = initializer;
    }
}
