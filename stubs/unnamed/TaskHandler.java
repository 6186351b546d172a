// Stand-in for a bundled task library internal: only the members the fragments call.
package unnamed;

public interface TaskHandler {
    void handleStart(TaskItem item);

    void handleUpdate(TaskItem item);

    void handleEnd(TaskItem item);
}
