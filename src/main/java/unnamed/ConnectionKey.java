/*
 * Keys a connection by endpoint, credentials and name, with null-tolerant field-by-field equality
 * and a hash computed once at construction.
 */
package unnamed;

import java.util.Arrays;
import kotlin.jvm.internal.Intrinsics;

public final class ConnectionKey {
    public final Endpoint endpoint;
    public final Credentials credentials;
    public final String name;
    /**
     * Cached from the three fields in the constructor, so it stays valid only while the hash codes
     * of endpoint, credentials and name do not change afterwards.
     */
    public final int hash;

    public ConnectionKey(Endpoint endpoint, Credentials credentials, String name) {
        super();
        this.endpoint = endpoint;
        this.credentials = credentials;
        this.name = name;
        this.hash = Arrays.hashCode(new Object[]{endpoint, credentials, name});
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof ConnectionKey) {
            // Intrinsics.areEqual treats two nulls as equal, which matches Arrays.hashCode hashing
            // a null element as 0.
            return Intrinsics.areEqual(this.endpoint, ((ConnectionKey) other).endpoint)
                    && Intrinsics.areEqual(this.credentials, ((ConnectionKey) other).credentials)
                    && Intrinsics.areEqual(this.name, ((ConnectionKey) other).name);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.hash;
    }
}
