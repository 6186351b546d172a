package unnamed;

import java.io.Closeable;

/** Kotlin closeFinally: closes, keeping the pending failure and adding a close failure to it. */
public final class zh1 {
    public static void a(Closeable closeable, Throwable cause) {
        CloseUtils.closeFinally(closeable, cause);
    }
}
