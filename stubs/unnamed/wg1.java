// Stand-in for a bundled library internal: only the members the fragments call.
package unnamed;

public final class wg1 {
}
