package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Kotlin File.readBytes. */
public final class tv1 {
    public static byte[] a(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }
}
