// Stand-in for a bundled Play services / data transport internal: only the members the fragments call.
package unnamed;

import android.os.Parcel;

public final class ParcelWriter {
    public static int begin(int field, Parcel parcel) {
        return parcel.dataPosition();
    }

    public static void finish(int start, Parcel parcel) {
    }

    public static void writeHeader(Parcel parcel, int field, int size) {
    }
}
