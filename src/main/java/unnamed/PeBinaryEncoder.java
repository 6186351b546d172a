/*
 * Builds three PeTag field descriptors, tags 1 to 3 with the default integer encoding, when the
 * class loads. The shared singleton's encode rejects every value by throwing the unsupportedType
 * exception.
 */
package unnamed;

public final class PeBinaryEncoder implements ValueEncoder {
    public static final PeBinaryEncoder INSTANCE = new PeBinaryEncoder();

    static {
        EncoderSupport.buildField(EncoderSupport.withPeTag(PeTag.class, new PeTagValue(1, PeIntEncoding.DEFAULT)));
        EncoderSupport.buildField(EncoderSupport.withPeTag(PeTag.class, new PeTagValue(2, PeIntEncoding.DEFAULT)));
        EncoderSupport.buildField(EncoderSupport.withPeTag(PeTag.class, new PeTagValue(3, PeIntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object o, Object context) {
        throw EncoderSupport.unsupportedType(o);
    }
}
