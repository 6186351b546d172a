package unnamed;

/** SHA-256 hex of a text, the digest ClientInfo's owner and profile hashes use. */
public final class Hashes {
    public static String digest(String text) {
        return ProfileStore.sha256Hex(text);
    }
}
