// Stand-in for a bundled Play services / data transport internal: only the members the fragments call.
package unnamed;

import android.os.Parcelable;

public abstract class BaseParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
