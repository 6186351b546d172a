// Stand-in for a bundled encoder library internal: only the members the fragments call.
package unnamed;

public final class hm {
    public static Object v(Class<?> type, wd1 tag) {
        return tag;
    }

    public static Object C(Object tag) {
        return tag;
    }

    public static RuntimeException i(Object value) {
        return Encoders.unsupported(value);
    }
}
