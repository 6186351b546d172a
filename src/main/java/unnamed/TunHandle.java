package unnamed;

import android.os.ParcelFileDescriptor;

/** ServiceBridge's name for a TunLease. */
public final class TunHandle extends TunLease {
    public TunHandle(ParcelFileDescriptor descriptor, Object token, long generation) {
        super(descriptor, token, generation);
    }
}
