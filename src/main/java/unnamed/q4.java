package unnamed;

/** Kotlin ByteArray.joinToString with only separator and transform given (mask 30). */
public final class q4 {
    public static String j(byte[] bytes, CharSequence separator, TransformLambda transform, int mask) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) out.append(separator);
            out.append(transform.invoke(bytes[i]));
        }
        return out.toString();
    }
}
