// Stand-in for a bundled item library internal: only the members the fragments call.
package unnamed;

import java.util.List;

public final class Item {
    public Item(List texts, Settings settings) {
    }
}
