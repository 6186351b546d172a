package unnamed;

import android.util.Size;

/** A bound size and what to do around it; see the fallback rules in ServiceBridge.collectSupportedSizes. */
public final class SizeStrategy {
    public static final SizeStrategy UNBOUNDED = new SizeStrategy(SizeUtil.ZERO_SIZE, 0);

    public final Size boundSize;
    public final int fallbackRule;

    public SizeStrategy(Size boundSize, int fallbackRule) {
        this.boundSize = boundSize;
        this.fallbackRule = fallbackRule;
    }
}
