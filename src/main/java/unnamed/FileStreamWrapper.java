/*
 * An OutputStream that passes every write and flush to a FileOutputStream but ignores close, so
 * code that closes this wrapper leaves the file stream open for its holder.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FileStreamWrapper extends OutputStream {
    public final FileOutputStream stream;

    public FileStreamWrapper(FileOutputStream stream) {
        super();
        this.stream = stream;
    }

    @Override
    public final void close() {
    }

    @Override
    public final void flush() throws IOException {
        stream.flush();
    }

    @Override
    public final void write(byte[] buffer) throws IOException {
        stream.write(buffer);
    }

    @Override
    public final void write(int value) throws IOException {
        stream.write(value);
    }

    @Override
    public final void write(byte[] buffer, int offset, int length) throws IOException {
        stream.write(buffer, offset, length);
    }
}
