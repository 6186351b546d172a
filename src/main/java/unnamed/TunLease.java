package unnamed;

import android.os.ParcelFileDescriptor;

/** An established TUN descriptor (fd, also descriptor), the start that owns it (owner) and its number (leaseId). */
public final class TunLease {
    public final ParcelFileDescriptor fd, descriptor;
    public final Object owner;
    public final long leaseId;

    public TunLease(ParcelFileDescriptor fd, Object owner, long leaseId) {
        this.fd = this.descriptor = fd;
        this.owner = owner;
        this.leaseId = leaseId;
    }
}
