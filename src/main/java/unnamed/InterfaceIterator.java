/*
 * Wraps a list of the core's NetworkInterface objects as the core's NetworkInterfaceIterator,
 * walking it once through a Java iterator taken at construction.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

import soldaren.NetworkInterface;
import soldaren.NetworkInterfaceIterator;

/** getInterfaces' answer to the core. */
public final class InterfaceIterator implements NetworkInterfaceIterator {
    private final Iterator items;

    public InterfaceIterator(List interfaces) {
        this.items = interfaces.iterator();
    }

    public boolean hasNext() {
        return items.hasNext();
    }

    public NetworkInterface next() {
        // The list is raw, so each item is cast here; an item of another type throws
        // ClassCastException.
        return (NetworkInterface) items.next();
    }
}
