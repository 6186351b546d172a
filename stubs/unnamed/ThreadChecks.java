// Stand-in for a bundled camera library's internals: only the members ServiceBridge calls.
package unnamed;

import android.os.Looper;

public final class ThreadChecks {
    public static void checkMainThread() {
        Checks.checkState("Not in application's main thread", Looper.myLooper() == Looper.getMainLooper());
    }
}
