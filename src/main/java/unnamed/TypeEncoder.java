package unnamed;

import java.io.IOException;

/** Writes one value of a registered type to an output. */
public interface TypeEncoder {
    void encode(Object value, Object output) throws IOException;
}
