/*
 * Encoder singleton whose encode always throws the exception from Encoders.unsupported. The static
 * block builds three descriptors, for tags 1, 2 and 3 with the default policy, and keeps none of
 * them.
 */
package unnamed;

public final class ThrowingEncoder implements Encoder {
    public static final ThrowingEncoder INSTANCE = new ThrowingEncoder();

    static {
        Encoders.descriptor(Encoders.propertyMap(FieldTag.class, new Mapping(1, Policy.DEFAULT)));
        Encoders.descriptor(Encoders.propertyMap(FieldTag.class, new Mapping(2, Policy.DEFAULT)));
        Encoders.descriptor(Encoders.propertyMap(FieldTag.class, new Mapping(3, Policy.DEFAULT)));
    }

    @Override
    public final void encode(Object value, Object output) {
        throw Encoders.unsupported(value);
    }
}
