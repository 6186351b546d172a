package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Kotlin's Charsets.UTF_8. */
public final class vi {
    public static final Charset a = StandardCharsets.UTF_8;
}
