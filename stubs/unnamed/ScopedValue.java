// Stand-in for a bundled value-binding library internal: only the members the fragments call.
package unnamed;

public final class ScopedValue implements ValueSource {
    public ScopedValue(Object value, String hint, Descriptor descriptor, Resolver resolver) {
    }
}
