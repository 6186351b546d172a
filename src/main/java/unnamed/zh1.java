package unnamed;

import java.io.Closeable;

/** Kotlin closeFinally: closes, keeping the pending failure and adding a close failure to it. */
public final class zh1 {
    public static void a(Closeable closeable, Throwable cause) {
        if (closeable == null) return;
        if (cause == null) {
            try { closeable.close(); } catch (java.io.IOException e) { throw new RuntimeException(e); }
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            cause.addSuppressed(closeFailure);
        }
    }
}
