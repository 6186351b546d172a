package unnamed;

import java.util.UUID;

public final class VirtualBuffer extends VirtualBufferBase {
    public int padding;
    public final String label;

    public VirtualBuffer(BufferConfig config) {
        super(config);
        // The random UUID keeps labels distinct even when configs share a name.
        this.label = "virtual-" + config.getName() + "-" + UUID.randomUUID().toString();
    }

    @Override
    public int size() {
        return this.sizeAt(0);
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public int sizeAt(int level) {
        // Returns the delegate size at level minus padding, passed through nonNegative.
        return MathUtils2.nonNegative(delegate.sizeAt(level) - this.padding);
    }
}
