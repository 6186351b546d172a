/*
 * Converts values to byte buffers and back through encode and decode.
 */
package unnamed;

import java.nio.ByteBuffer;

public interface ByteCodec {
   ByteBuffer encode(Object value);

   Object decode(ByteBuffer buffer);
}
