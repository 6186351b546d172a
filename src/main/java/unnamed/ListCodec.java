/*
 * Encodes a list by Java-serializing an ArrayList copy and Base64-encoding the bytes, and decodes
 * such a string back; every element must be Serializable.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** Turns a list into one string for SharedPreferences (serialized, then Base64) and back. */
public final class ListCodec {
    public String encodeList(List<?> list) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            // The ArrayList copy is serializable whatever list type was passed in.
            out.writeObject(new ArrayList<Object>(list));
        }
        return Base64.getEncoder().encodeToString(bytes.toByteArray());
    }

    public List<?> decodeList(String text) {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(text)))) {
            return (List<?>) in.readObject();
        } catch (IOException | ClassNotFoundException | IllegalArgumentException e) {
            throw new RuntimeException(e);
        }
    }
}
