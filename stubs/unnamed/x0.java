// Stand-in for a bundled camera library internal: only the members the fragments call.
package unnamed;

public final class x0 {
}
