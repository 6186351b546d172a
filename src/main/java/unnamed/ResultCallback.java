/*
 * Implements a one-argument callback whose behaviour and field meanings depend on a kind code.
 * Kind 0 passes an outcome to a completion: a null throwable feeds the pending result to a sink
 * and completes, a CancellationException cancels, and any other throwable completes exceptionally.
 * Kind 1 binds a target to a context that ContextSupport resolves and returns its argument. Any
 * other kind ignores success and retries a code-3 sync failure.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.CancellationException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ResultCallback implements Function1
{

    public final int kind;

    public final Object first;

    public final Object second;

    public final Object third;

    /**
     * Builds the retry callback with kind 2. The default branch reads the synchronizer back from
     * second and the remote executor from third.
     */
    public ResultCallback(Synchronizer synchronizer, PendingValue pending, SyncOptions options, QueryExecutor remote) {
        this.kind = 2;
        this.second = synchronizer;
        this.first = pending;
        this.third = remote;
    }

    @Override
    public final Object invoke(Object object) {
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 0: {
                PendingValue pending = (PendingValue) this.first;
                Completion completion = (Completion) this.second;
                ResultSink sink = (ResultSink) this.third;
                Throwable th = (Throwable) object;
                if (th != null) {
                    if (th instanceof CancellationException) {
                        completion.cancel((CancellationException) th);
                    } else {
                        completion.completeExceptionally(th);
                    }
                } else {
                    // The sink receives the result before the completion is marked done, so
                    // anything waiting on the completion finds the sink already fed.
                    sink.accept(pending.result());
                    completion.complete(unit);
                }
                return unit;
            }
            case 1: {
                final ContextBinder binder = (ContextBinder) this.first;
                final BindTarget target = (BindTarget) this.second;
                Context ctx = (Context) this.third;
                final Void v = (Void) object;
                binder.bind(target, ContextSupport.resolve(ctx));
                return v;
            }
            default: {
                Synchronizer synchronizer = (Synchronizer) this.second;
                QueryExecutor remote = (QueryExecutor) this.third;
                Throwable throwable = (Throwable) object;
                // Success returns; only a sync failure of code 3 is retried, any other is rethrown.
                if (throwable == null) {
                    return unit;
                }
                // Any throwable other than a SyncException with code 3 goes to ThrowablesKt and
                // does not reach the launch below.
                if (!(throwable instanceof SyncException) || ((SyncException) throwable).code != 3) {
                    ThrowablesKt.unwrapOrThrow(ThrowablesKt.wrap(throwable));
                }
                // The retry runs as a RetryBlock launched in the synchronizer owner's scope with
                // the same remote executor.
                Launcher.launch(synchronizer.owner.scope, null, new RetryBlock(synchronizer, remote, null, null), 3);
                return unit;
            }
        }
    }

    /**
     * For kind 0, first is the PendingValue, second the Completion and third the ResultSink. For
     * kind 1 they are the ContextBinder, the BindTarget and the Context.
     */
    public ResultCallback(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
