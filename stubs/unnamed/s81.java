// Stand-in for a bundled barcode scanning library internal: only the members the fragments call.
package unnamed;

public final class s81 {
    public float a, b, c;
    public Float d;
}
