// Stand-in for a bundled coroutines flow library's internals: only the members ServiceBridge calls.
package unnamed;

public final class TransformingCollector implements ValueCollector {
    public final ValueCollector downstream;
    public final ValueTransform transform;
    public final TransformState state;

    public TransformingCollector(ValueCollector downstream, ValueTransform transform, TransformState state) {
        this.downstream = downstream;
        this.transform = transform;
        this.state = state;
    }
}
