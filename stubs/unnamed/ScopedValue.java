// Stand-in for a bundled value-binding library internal: only the members the fragments call.
package unnamed;

public final class ScopedValue implements ValueSource {
    public final Object value;
    public final String hint;

    public ScopedValue(Object value, String hint, Descriptor descriptor, Resolver resolver) {
        this.value = value;
        this.hint = hint;
    }

    @Override
    public Object getValue() {
        return value;
    }
}
