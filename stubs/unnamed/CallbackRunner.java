// Stand-in for a bundled futures library's internals: only the members ServiceBridge calls.
package unnamed;

public final class CallbackRunner implements Runnable {
    public final int kind;
    public final PendingFuture future;
    public final FutureCallback callback;

    public CallbackRunner(int kind, PendingFuture future, FutureCallback callback) {
        this.kind = kind;
        this.future = future;
        this.callback = callback;
    }

    @Override
    public void run() {
    }
}
