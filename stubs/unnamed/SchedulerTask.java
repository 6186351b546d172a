// Stand-in for a bundled data transport library's internals: only the members ServiceBridge calls.
package unnamed;

import android.content.Context;

public final class SchedulerTask {
    public SchedulerTask(Context context, EventStore store, SchedulerConfig config, int jobId, boolean flag) {
    }
}
