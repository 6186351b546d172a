package unnamed;

import android.os.ParcelFileDescriptor;
import kotlin.Unit;

/** A one-argument function. Kind 8 closes a TUN descriptor, ignoring errors. */
public final class Transformer {
    public final int kind;

    public Transformer(int kind) {
        this.kind = kind;
    }

    public Object invoke(Object value) {
        try {
            ((ParcelFileDescriptor) value).close();
        } catch (Exception ignored) {
        }
        return Unit.INSTANCE;
    }
}
