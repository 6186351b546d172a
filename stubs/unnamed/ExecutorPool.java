// Stand-in for a bundled futures library's internals: only the members ServiceBridge calls.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class ExecutorPool {
    public static Executor mainExecutor() {
        return new Handler(Looper.getMainLooper())::post;
    }

    public static Executor directExecutor() {
        return Runnable::run;
    }
}
