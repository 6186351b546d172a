// Stand-in for a bundled coroutines flow library's internals: only the members ServiceBridge calls.
package unnamed;

public final class TransformingCollector implements ValueCollector {
    public TransformingCollector(ValueCollector downstream, ValueTransform transform, TransformState state) {
    }
}
