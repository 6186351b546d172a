package unnamed;

import android.os.ParcelFileDescriptor;
import kotlin.jvm.functions.Function0;

/**
 * The service's TUN: the current lease (`current`), whether it only guards (held open under
 * lockdown with no core behind it), and the counts publishTunStatus reports. Read and changed
 * under this object's lock.
 */
public final class TunState {
    private TunLease lease;
    public boolean guard;
    public boolean stopped;
    public long establishCount;
    public long closeCount;
    public long generation;
    public final Function0 guardOpener;
    public final Transformer closer;

    public TunState(Function0 guardOpener, Transformer closer) {
        this.guardOpener = guardOpener;
        this.closer = closer;
    }

    public synchronized TunLease getCurrent() {
        return lease;
    }

    public synchronized void setCurrent(TunLease next) {
        lease = next;
        guard = false;
        if (next != null) establishCount++;
    }

    public synchronized boolean matchesLease(Object owner) {
        return lease != null && !guard && lease.owner == owner;
    }

    public synchronized boolean isEstablishedBy(Object owner) {
        return matchesLease(owner) && !stopped && lease.fd.getFileDescriptor().valid();
    }

    public synchronized void closeDescriptor(ParcelFileDescriptor descriptor) {
        if (descriptor == null) return;
        closer.invoke(descriptor);
        closeCount++;
    }

    /**
     * Ends the core's hold on the TUN. Blocking (lockdown) keeps a descriptor open as a guard, a
     * new one if none is open, so no traffic leaves outside the VPN; otherwise it is closed.
     */
    public synchronized void release(boolean blocking) {
        stopped = true;
        if (blocking) {
            if (lease == null) {
                ParcelFileDescriptor opened = (ParcelFileDescriptor) guardOpener.invoke();
                if (opened != null) setCurrent(new TunLease(opened, null, ++generation));
            }
            guard = lease != null;
            return;
        }
        if (lease != null) closeDescriptor(lease.fd);
        lease = null;
        guard = false;
    }

    /** Releases the TUN only while it still belongs to owner's start. */
    public synchronized void stop(boolean blocking, Object owner) {
        if (lease != null && lease.owner == owner) release(blocking);
    }
}
