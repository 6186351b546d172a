// Stand-in for the native VPN engine (soldaren): a walk over the outbound groups sent to command clients.
package soldaren;

import java.util.Iterator;
import java.util.List;

public final class OutboundGroupIterator {
    private final Iterator<OutboundGroup> groups;

    public OutboundGroupIterator(List<OutboundGroup> groups) { this.groups = groups.iterator(); }

    public boolean hasNext() { return groups.hasNext(); }

    public OutboundGroup next() { return groups.next(); }
}
