/*
 * Holds a set of identifiers and a provider under an alias fixed at 5. equals and hashCode ignore
 * every field, so any two instances compare equal and share one constant hash.
 */
package unnamed;

import java.util.Set;

public final class AliasedKey {
    public final Integer alias;
    public final Set identifiers;
    public final Provider provider;

    public AliasedKey(Set identifiers, Provider provider) {
        super();
        this.alias = 5;
        // Calling getClass on the set makes a null set fail with NullPointerException before it is
        // stored.
        identifiers.getClass();
        this.identifiers = identifiers;
        this.provider = provider;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof AliasedKey;
    }
    @Override
    public final int hashCode() {
        return Long.hashCode(398591036L);
    }
    @Override
    public final String toString() {
        Integer alias = this.alias;
        if (alias == null) {
            return "398591036 without alias";
        }
        return "398591036 with alias " + alias.intValue();
    }
}
