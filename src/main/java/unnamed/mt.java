package unnamed;

import java.util.Collections;
import java.util.Map;

/** Kotlin's empty map. */
public final class mt {
    public static final Map U = Collections.emptyMap();
}
