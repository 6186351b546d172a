package unnamed;

/** Something that can be called off; the scheduler's jobs are Cancellables. */
public interface Cancellable extends ScheduledTask {
    void cancel();
}
