// Stand-in for a bundled library's value-source type (ConstantValueSource implements it; ServiceBridge.kt lists it as an interface supertype): only the members called.
package unnamed;

public interface ValueSource {
    default Object getValue() {
        return null;
    }

    default ValueSource transform(String hint, Predicate skip) {
        return this;
    }
}
