// Stand-in for a bundled camera library internal: only the members the fragments call.
package unnamed;

public final class ed1 {
    public static mb0 c(Object value) {
        return v60.W;
    }
}
