// Stand-in for a bundled data transport library's internals: only the members ServiceBridge calls.
package unnamed;

import android.content.Context;

public final class SchedulerTask {
    public final Context context;
    public final EventStore store;
    public final SchedulerConfig config;
    public final int jobId;
    public final boolean flag;

    public SchedulerTask(Context context, EventStore store, SchedulerConfig config, int jobId, boolean flag) {
        this.context = context;
        this.store = store;
        this.config = config;
        this.jobId = jobId;
        this.flag = flag;
    }
}
