// Stand-in for a bundled camera pipe library (a coroutine scope, context or factory) internal: only the members the fragments call.
package unnamed;

public final class s10 {
}
