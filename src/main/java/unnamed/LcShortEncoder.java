/*
 * Builds two LcTag field descriptors, tags 1 and 2 with the default integer encoding, when the
 * class loads. The singleton's encode throws the unsupportedType exception for every value.
 */
package unnamed;

public final class LcShortEncoder implements ValueEncoder {
    public static final LcShortEncoder INSTANCE = new LcShortEncoder();

    static {
        EncoderSupport.buildField(EncoderSupport.withLcTag(LcTag.class, new LcTagValue(1, LcIntEncoding.DEFAULT)));
        EncoderSupport.buildField(EncoderSupport.withLcTag(LcTag.class, new LcTagValue(2, LcIntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object o, Object context) {
        throw EncoderSupport.unsupportedType(o);
    }
}
