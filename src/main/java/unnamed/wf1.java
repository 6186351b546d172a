package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Kotlin InputStream.copyTo. */
public final class wf1 {
    public static long a(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long copied = 0;
        for (int n; (n = in.read(buffer)) >= 0; copied += n) out.write(buffer, 0, n);
        return copied;
    }
}
