/*
 * Wraps a delegate buffer and reports each level's size minus padding, never below zero. It also
 * carries a label built from the config name and a random UUID.
 */
package unnamed;

import java.util.UUID;
import kotlin.ranges.RangesKt;

public final class VirtualBuffer extends VirtualBufferBase {
    public int padding;
    public final String label;

    public VirtualBuffer(BufferConfig config) {
        super(config);
        this.label = "virtual-" + config.getName() + "-" + UUID.randomUUID().toString();
    }

    @Override
    public int size() {
        // Example: delegate size 10 at level 0 with padding 4 gives 6; with padding 12 it gives 0.
        return this.sizeAt(0);
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int sizeAt(int level) {
        // Returns the delegate size at level minus padding, never below 0.
        return RangesKt.coerceAtLeast(delegate.sizeAt(level) - this.padding, 0);
    }
}
