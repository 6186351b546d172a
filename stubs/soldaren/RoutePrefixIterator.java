// Stand-in for the native VPN engine (soldaren): a walk over the prefixes of TunOptions.
package soldaren;

import java.util.Iterator;
import java.util.List;

public final class RoutePrefixIterator {
    private final Iterator<RoutePrefix> items;

    public RoutePrefixIterator(List<RoutePrefix> prefixes) {
        this.items = prefixes.iterator();
    }

    public boolean hasNext() { return items.hasNext(); }

    public RoutePrefix next() { return items.next(); }
}
