// Stand-in for a bundled value-binding library internal: only the members the fragments call.
package unnamed;

public final class Resolver {
}
