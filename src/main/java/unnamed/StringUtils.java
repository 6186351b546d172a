package unnamed;

/** Kotlin string helpers under the names the callers use. */
public final class StringUtils {
    public static boolean isBlank(CharSequence text) {
        return rx0.e(text);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return rx0.g(text, prefix, ignoreCase);
    }

    // The text before the first delimiter, or the whole text without one.
    public static String substringBefore(String text, char delimiter) {
        int index = text.indexOf(delimiter);
        return index < 0 ? text : text.substring(0, index);
    }

    public static CharSequence trim(CharSequence text) {
        return rx0.k(text);
    }
}
