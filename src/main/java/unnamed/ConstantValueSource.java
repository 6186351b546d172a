/*
 * A ValueSource over a fixed non-null value. transform returns this object when the predicate
 * accepts the value, and otherwise wraps the value, hint, descriptor and resolver in a new
 * ScopedValue.
 */
package unnamed;

public final class ConstantValueSource implements ValueSource {
    public final Object value;
    public final Resolver resolver;
    public final Descriptor descriptor;

    public ConstantValueSource(Object value, Resolver resolver, Descriptor descriptor) {
        super();
        // Dereferences the value so that a null one fails here rather than later.
        value.getClass();
        this.value = value;
        this.resolver = resolver;
        this.descriptor = descriptor;
    }

    @Override
    public final Object getValue() {
        return value;
    }

    @Override
    public final ValueSource transform(String hint, Predicate skip) {
        if ((Boolean) skip.test(value)) {
            return this;
        }
        return new ScopedValue(value, hint, descriptor, resolver);
    }
}
