package unnamed;

/** The encoder used for a type that has none registered: it refuses the value. */
public final class DefaultEncoders {
    public static final TypeEncoder FALLBACK = (value, output) -> {
        throw new IllegalArgumentException("Couldn't find encoder for type " + value.getClass().getCanonicalName());
    };
}
