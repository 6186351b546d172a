// Stand-in for a bundled coroutines library internal: only the members the fragments call.
package unnamed;

public interface ChildHandle {
    boolean childCancelled(Throwable cause);

    ParentJob getParent();
}
