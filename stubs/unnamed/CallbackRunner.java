// Stand-in for a bundled futures library's internals: only the members ServiceBridge calls.
package unnamed;

public final class CallbackRunner implements Runnable {
    public CallbackRunner(int kind, PendingFuture future, FutureCallback callback) {
    }

    @Override
    public void run() {
    }
}
