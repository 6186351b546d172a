package unnamed;

import com.example.ztcp_core.ZtcpVpnService;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** The service's scheduler; it keeps every armed job in connections until it runs or is called off, so teardown can cancel them all. */
public final class ConnectionRegistry extends TaskScheduler {
    public final Set connections = new CopyOnWriteArraySet();

    public ConnectionRegistry(ZtcpVpnService service) {
        super(service);
    }

    @Override
    public ScheduledTask schedule(int queue, long delayMs, Runnable task) {
        ScheduledTask[] job = new ScheduledTask[1];
        ScheduledTask armed = super.schedule(queue, delayMs, () -> {
            connections.remove(job[0]);
            task.run();
        });
        job[0] = () -> {
            connections.remove(job[0]);
            armed.cancel();
        };
        connections.add(job[0]);
        return job[0];
    }
}
