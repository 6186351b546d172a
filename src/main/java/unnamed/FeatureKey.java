/*
 * Pairs a ConnectionKey with a vv feature as a value key. Equality and hashing both cover the two
 * fields, and toString is built through ServiceBridge.
 */
package unnamed;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

public final class FeatureKey {
    public final ConnectionKey key;
    public final vv feature;

    public FeatureKey(ConnectionKey key, vv feature) {
        this.key = key;
        this.feature = feature;
    }

    /**
     * Equal when both key and feature match under Intrinsics.areEqual. hashCode hashes the same two fields, so
     * equal instances hash alike.
     */
    @Override
    public final boolean equals(Object obj) {
        if (obj == null || !(obj instanceof FeatureKey)) {
            return false;
        }
        FeatureKey featureKey = (FeatureKey) obj;
        if (!Intrinsics.areEqual(this.key, featureKey.key) || !Intrinsics.areEqual(this.feature, featureKey.feature)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode accepts null fields, matching areEqual, which treats two nulls as equal.
        return Arrays.hashCode(new Object[]{this.key, this.feature});
    }

    @Override
    public final String toString() {
        // Appends the key entry and then the feature entry to a builder named with the simple
        // class name.
        ServiceBridge j = new ServiceBridge(getClass().getSimpleName());
        j.appendNode("key", this.key);
        j.appendNode("feature", this.feature);
        return j.toString();
    }
}
