package unnamed;

import java.util.Set;

/** Which stored entries the preferences store reports, and how its prefixed strings read back. */
public final class PreferenceValues {
    public static final String LIST_PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIGxpc3Qu";
    public static final String DOUBLE_PREFIX = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu";

    /** With an allow list only its keys count; without one, every value of a type the store writes. */
    public static boolean isAllowed(String key, Object value, Set<String> allowList) {
        if (allowList != null) {
            return allowList.contains(key);
        }
        return value instanceof Boolean || value instanceof Number || value instanceof String;
    }

    /** A platform-encoded list comes back as a List and a prefixed double as a Double; the JSON list form stays a string. */
    public static Object decode(Object value, ListCodec codec) {
        if (value instanceof String) {
            String s = (String) value;
            if (s.startsWith(LIST_PREFIX) && !s.startsWith(LIST_PREFIX + "!")) {
                return codec.decodeList(s.substring(LIST_PREFIX.length()));
            }
            if (s.startsWith(DOUBLE_PREFIX)) {
                return Double.valueOf(s.substring(DOUBLE_PREFIX.length()));
            }
        }
        return value;
    }
}
