// Stand-in for a bundled task library internal: only the members the fragments call.
package unnamed;

public final class TaskItem {
}
