/*
 * Immutable value holding a JSONArray of outbounds plus an optional default. Equality, hashing and
 * the text form all cover the same three fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import org.json.JSONArray;

public final class OrigGroup {
    public final JSONArray outbounds;
    /**
     * hasDefault is stored apart from defaultVal, so a group can mark a default whose value is
     * null.
     */
    public final boolean hasDefault;
    public final Object defaultVal;

    public OrigGroup(JSONArray outbounds, boolean hasDefault, Object defaultVal) {
        this.outbounds = outbounds;
        this.hasDefault = hasDefault;
        this.defaultVal = defaultVal;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj instanceof OrigGroup) && this.outbounds.equals(((OrigGroup) obj).outbounds) && this.hasDefault == ((OrigGroup) obj).hasDefault && Intrinsics.areEqual(this.defaultVal, ((OrigGroup) obj).defaultVal)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in order with multiplier 31: (outbounds.hashCode()*31 +
        // hash(hasDefault))*31 + hash(defaultVal). A null defaultVal contributes 0, in line with
        // equals treating two null defaults as equal.
        int outboundsHash = this.outbounds.hashCode() * 31;
        int combined = (Boolean.hashCode(this.hasDefault) + outboundsHash) * 31;
        Object obj = this.defaultVal;
        return combined + (obj == null ? 0 : obj.hashCode());
    }

    @Override
    public final String toString() {
        Object obj = this.outbounds;
        Boolean boolValueOf = Boolean.valueOf(this.hasDefault);
        Object obj2 = this.defaultVal;
        StringBuilder sb = new StringBuilder("OrigGroup(outbounds=");
        sb.append(obj);
        sb.append(", hasDefault=");
        sb.append(boolValueOf);
        sb.append(", defaultVal=");
        sb.append(obj2);
        sb.append(")");
        return sb.toString();
    }
}
