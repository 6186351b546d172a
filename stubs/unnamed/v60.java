// Stand-in for a bundled camera library internal: only the members the fragments call.
package unnamed;

public final class v60 implements mb0 {
    public static final v60 W = new v60();
}
