// Stand-in for a bundled processing library internal: only the members the fragments call.
package unnamed;

public final class Source {
}
