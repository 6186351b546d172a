// Stand-in for the native VPN engine (soldaren): a selector or urltest outbound of the running config.
package soldaren;

import java.util.List;

public final class OutboundGroup {
    private final String tag;
    private final String selected;
    private final List<OutboundGroupItem> items;

    public OutboundGroup(String tag, String selected, List<OutboundGroupItem> items) {
        this.tag = tag;
        this.selected = selected;
        this.items = items;
    }

    public String getTag() { return tag; }
    public String getSelected() { return selected; }
    public OutboundGroupItemIterator getItems() { return new OutboundGroupItemIterator(items); }
}
