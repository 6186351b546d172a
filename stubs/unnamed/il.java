// Stand-in for a bundled storage library internal: only the members the fragments call.
package unnamed;

public final class il {
}
