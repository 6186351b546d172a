// Stand-in for a bundled Play services / data transport internal: only the members the fragments call.
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public final class ab1 implements IInterface {
    public ab1(IBinder binder, String descriptor, int kind) {
    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
