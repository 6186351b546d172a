// Stand-in for the native VPN engine (soldaren): a walk over the members of an outbound group.
package soldaren;

import java.util.Iterator;
import java.util.List;

public final class OutboundGroupItemIterator {
    private final Iterator<OutboundGroupItem> items;

    public OutboundGroupItemIterator(List<OutboundGroupItem> items) { this.items = items.iterator(); }

    public boolean hasNext() { return items.hasNext(); }

    public OutboundGroupItem next() { return items.next(); }
}
