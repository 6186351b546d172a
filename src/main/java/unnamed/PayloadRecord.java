/*
 * Holds a payload byte array together with its format and a flag telling whether it is compressed.
 */
package unnamed;

public final class PayloadRecord {
    public final Format format;
    public final byte[] payload;
    public final boolean compressed;

    public PayloadRecord(Format format, byte[] payload, boolean compressed) {
        super();
        this.format = format;
        this.payload = payload;
        this.compressed = compressed;
    }
}
