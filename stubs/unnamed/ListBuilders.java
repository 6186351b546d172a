// Stand-in for a bundled list-building library internal: only the members the fragments call.
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

public final class ListBuilders {
    public static ArrayList mutableListOf(Object[] items) {
        return new ArrayList(Arrays.asList(items));
    }
}
