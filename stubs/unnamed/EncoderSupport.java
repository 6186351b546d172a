// Stand-in for a bundled encoder library internal: only the members the fragments call.
package unnamed;

public final class EncoderSupport {
    public static Object withLcTag(Class<?> type, LcTagValue tag) {
        return tag;
    }

    public static Object withPeTag(Class<?> type, PeTagValue tag) {
        return tag;
    }

    public static Object buildField(Object tag) {
        return tag;
    }

    public static RuntimeException unsupportedType(Object value) {
        return Encoders.unsupported(value);
    }
}
