// Stand-in for a bundled encoder library internal: only the members the fragments call.
package unnamed;

public final class wd1 {
    public wd1(int tag, me1 encoding) {
    }
}
