// Stand-in for a bundled library internal: only the members the fragments call.
package unnamed;

public abstract class dt1 {
}
