package unnamed;

import android.os.ParcelFileDescriptor;

/** An established TUN descriptor (fd = descriptor), the start that owns it (owner = token) and its number (leaseId = generation). */
public class TunLease {
    public final ParcelFileDescriptor fd, descriptor;
    public final Object owner, token;
    public final long leaseId, generation;

    public TunLease(ParcelFileDescriptor fd, Object owner, long leaseId) {
        this.fd = this.descriptor = fd;
        this.owner = this.token = owner;
        this.leaseId = this.generation = leaseId;
    }
}
