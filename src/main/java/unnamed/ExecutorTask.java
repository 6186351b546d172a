package unnamed;

/** Kind 0: runs a refresh step (FetchTask, ConfirmTask, RetryTask) on the service's executor. */
public final class ExecutorTask implements Runnable {
    public final Runnable task;
    public final int kind;

    public ExecutorTask(Runnable task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void run() {
        task.run();
    }
}
