package unnamed;

import android.os.ParcelFileDescriptor;

/** An established TUN descriptor (fd), the start that owns it (owner) and its number (leaseId). */
public final class TunLease {
    public final ParcelFileDescriptor fd;
    public final Object owner;
    public final long leaseId;

    public TunLease(ParcelFileDescriptor fd, Object owner, long leaseId) {
        this.fd = fd;
        this.owner = owner;
        this.leaseId = leaseId;
    }
}
