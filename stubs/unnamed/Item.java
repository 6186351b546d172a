// Stand-in for a bundled item library internal: only the members the fragments call.
package unnamed;

import java.util.List;

public final class Item {
    public final List texts;
    public final Settings settings;

    public Item(List texts, Settings settings) {
        this.texts = texts;
        this.settings = settings;
    }
}
