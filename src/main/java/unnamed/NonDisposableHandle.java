/*
 * Shared handle that does nothing: dispose has no effect, it has no parent, and it refuses every
 * child cancellation by returning false.
 */
package unnamed;

public final class NonDisposableHandle implements Disposable, ChildHandle {
    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    @Override
    public final boolean childCancelled(Throwable cause) {
        return false;
    }

    @Override
    public final ParentJob getParent() {
        return null;
    }

    @Override
    public final void dispose() {}

    @Override
    public final String toString() {
        return "NonDisposableHandle";
    }
}
