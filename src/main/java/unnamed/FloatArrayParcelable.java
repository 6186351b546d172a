/*
 * Parcelable that carries a float array, an int and a boolean, writing them as numbered fields 1
 * to 3 inside one enclosing header built with ParcelWriter.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class FloatArrayParcelable extends BaseParcelable {
    public static final Parcelable.Creator<FloatArrayParcelable> CREATOR = new ParcelCreator(0);
    public final float[] values;
    public final int version;
    public final boolean enabled;

    public FloatArrayParcelable(float[] values, int version, boolean enabled) {
        this.values = values;
        this.version = version;
        this.enabled = enabled;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // The position returned here is passed to the final finish call, which must run after
        // every field so the enclosing header covers them all.
        int inlinedSize = ParcelWriter.begin(20293, parcel);
        float[] floats = values;
        // A null array writes nothing for field 1, so the field is simply absent.
        if (floats != null) {
            int floatListPos = ParcelWriter.begin(1, parcel);
            parcel.writeFloatArray(floats);
            ParcelWriter.finish(floatListPos, parcel);
        }
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(version);
        // The boolean goes out as a fixed four-byte int field, 1 for true and 0 for false.
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(enabled ? 1 : 0);
        ParcelWriter.finish(inlinedSize, parcel);
    }
}
