/*
 * Keeps two scopes, three contexts and one executor for later use, and builds two values lazily on
 * first access. It also runs a block synchronously on the background context with a timeout. If
 * the calling thread is interrupted, that call returns null instead of throwing.
 */
package unnamed;

import android.os.Handler;
import android.util.Log;

import java.util.concurrent.Executor;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function1;

public final class BlockingRunner {
    public final vm backgroundScope;
    public final ru backgroundContext;
    public final ru computeContext;
    public final Executor executor;
    public final ru defaultContext;
    public final vm mainScope;
    public final Lazy mainHandlerLazy;
    public final Lazy handlerLazy;

    /**
     * Both scopes must be non-null, because getClass throws on null. Neither lazy value is
     * computed here; each is built on its first read.
     */
    public BlockingRunner(vm coroutineScope, vm coroutineScope2, Executor executor, ru coroutineContext, Executor executor2, ru coroutineContext2, Executor executor3, ru coroutineContext3, s10 condition, t01 lazyFactory) {
        coroutineScope.getClass();
        coroutineScope2.getClass();
        this.backgroundScope = coroutineScope;
        this.mainScope = coroutineScope2;
        this.backgroundContext = coroutineContext;
        this.computeContext = coroutineContext2;
        this.executor = executor3;
        this.defaultContext = coroutineContext3;
        m1 lambda = new m1(10, condition);
        mainHandlerLazy = LazyKt.lazy(lambda);
        m1 lambda2 = new m1(11, lazyFactory);
        handlerLazy = LazyKt.lazy(lambda2);
    }

    /**
     * The first call builds the value inside mainHandlerLazy; later calls return that same
     * instance.
     */
    public final Handler getHandler() {
        return (Handler) this.mainHandlerLazy.getValue();
    }

    /**
     * Passes backgroundContext and a bi built from this runner, predicate and timeout to vf1.d,
     * and returns its result. An InterruptedException is logged under the tag CXCP and turned into
     * null.
     */
    public final Object runBlockingOrNull(long timeout, Function1 predicate) {
        try {
            // Lets the catch below compile; the blocking call may throw it without declaring it.
            if (false) {
                throw (InterruptedException) null;
            }
            return vf1.d(this.backgroundContext, new bi(this, predicate, timeout, null, 2));
        } catch (InterruptedException e) {
            Log.i("CXCP", "runBlockingCheckedOrNull cancelled by thread interruption", e);
            return null;
        }
    }
}
