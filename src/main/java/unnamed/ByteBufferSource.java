/*
 * Exposes a byte buffer together with a limit and a position into it.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface ByteBufferSource {
    ByteBuffer getBuffer();
    int getLimit();
    int getPosition();
}
