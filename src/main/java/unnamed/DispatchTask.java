/*
 * Runs one of three TaskHandler callbacks for a TaskItem, chosen by a kind code fixed at
 * construction.
 */
package unnamed;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final TaskHandler handler;
    public final TaskItem item;

    public DispatchTask(TaskHandler handler, TaskItem item, int kind) {
        this.kind = kind;
        this.handler = handler;
        this.item = item;
    }

    @Override
    public final void run() {
        int i = this.kind;
        // Kind 0 calls handleStart and kind 1 calls handleUpdate; any other value, such as 2 or
        // -1, falls through to handleEnd.
        if (i == 0) {
            this.handler.handleStart(this.item);
        } else if (i != 1) {
            this.handler.handleEnd(this.item);
        } else {
            this.handler.handleUpdate(this.item);
        }
    }
}
