/*
 * Builds five LcTag field descriptors when the class loads, tags 1 to 5, each with the default
 * integer encoding. It exposes a single shared instance. Its encode never returns normally: for
 * any value it throws what EncoderSupport.unsupportedType builds.
 */
package unnamed;

public final class LcProtoEncoder implements ValueEncoder {
    public static final LcProtoEncoder INSTANCE = new LcProtoEncoder();

    static {
        EncoderSupport.buildField(EncoderSupport.withLcTag(LcTag.class, new LcTagValue(1, LcIntEncoding.DEFAULT)));
        EncoderSupport.buildField(EncoderSupport.withLcTag(LcTag.class, new LcTagValue(2, LcIntEncoding.DEFAULT)));
        EncoderSupport.buildField(EncoderSupport.withLcTag(LcTag.class, new LcTagValue(3, LcIntEncoding.DEFAULT)));
        EncoderSupport.buildField(EncoderSupport.withLcTag(LcTag.class, new LcTagValue(4, LcIntEncoding.DEFAULT)));
        EncoderSupport.buildField(EncoderSupport.withLcTag(LcTag.class, new LcTagValue(5, LcIntEncoding.DEFAULT)));
    }

    @Override
    public final void encode(Object o, Object context) {
        throw EncoderSupport.unsupportedType(o);
    }
}
