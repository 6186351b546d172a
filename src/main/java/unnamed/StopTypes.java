package unnamed;

import java.util.Collections;
import java.util.Set;

/** The empty visited set the outbound walks of SubscriptionConverter start from. */
public final class StopTypes {
    public static final Set DEFAULT = Collections.emptySet();
}
