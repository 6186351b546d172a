package unnamed;

import java.io.Closeable;

/** Kotlin's closeFinally: closes after a failure, keeping the first error. */
public final class CloseUtils {
    public static void closeFinally(Closeable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable error) {
            cause.addSuppressed(error);
        }
    }
}
