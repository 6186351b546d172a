package unnamed;

import java.util.Collections;
import java.util.List;

/** Kotlin's empty list. */
public final class lt {
    public static final List U = Collections.emptyList();
}
