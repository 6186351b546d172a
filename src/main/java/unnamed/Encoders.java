package unnamed;

/** String-template helpers: format(value, prefix, suffix) is "prefix" + value + "suffix". */
public final class Encoders {
    public static String format(Object value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    // The value after a prefix, e.g. prefixed(404, "http_") is "http_404".
    public static String prefixed(Object value, String prefix) {
        return prefix + value;
    }

    // Field descriptors of the bundled encoders (LogEventEncoder, ThrowingEncoder): kept as given.
    public static Object forClass(Class<?> type, Mapping mapping) {
        return mapping;
    }

    public static Object propertyMap(Class<?> type, Mapping mapping) {
        return mapping;
    }

    public static Object register(Object field) {
        return field;
    }

    public static Object descriptor(Object field) {
        return field;
    }

    public static RuntimeException unsupported(Object value) {
        return new UnsupportedOperationException("no encoder for " + value);
    }
}
