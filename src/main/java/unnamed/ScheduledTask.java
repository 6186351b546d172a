package unnamed;

/** A job that TaskScheduler armed; cancel stops it if it has not run yet. */
public interface ScheduledTask {
    void cancel();
}
