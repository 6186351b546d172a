// Stand-in for a bundled camera pipe library internal: only the members the fragments call.
package unnamed;

public final class id {
}
