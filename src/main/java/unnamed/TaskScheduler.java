package unnamed;

import android.app.AlarmManager;
import android.os.SystemClock;

import com.example.ztcp_core.ZtcpVpnService;

/**
 * Arms the refresh manager's timers: timeouts as posts to the service's main handler, retries
 * (minutes to hours away) as alarms that also run while the device sleeps.
 */
public class TaskScheduler {
    public final ZtcpVpnService service;
    public final int timeouts = 0;
    public final int retries = 1;

    public TaskScheduler(ZtcpVpnService service) {
        this.service = service;
    }

    public ScheduledTask schedule(int queue, long delayMs, Runnable task) {
        if (queue == timeouts) {
            CallbackTask posted = new CallbackTask(5, task);
            service.handler().postDelayed(posted, delayMs);
            return new TaskAdapter(5, service, posted);
        }
        AlarmManager alarms = service.getSystemService(AlarmManager.class);
        AlarmIntent alarm = new AlarmIntent(task);
        alarms.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMs, "ztcp-refresh", alarm, service.handler());
        return new TaskAdapter(0, alarms, alarm);
    }
}
