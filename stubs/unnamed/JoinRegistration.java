// Stand-in for a bundled coroutines library internal: only the members the fragments call.
package unnamed;

public final class JoinRegistration {
    public JoinRegistration(n80 job, SelectState select, int kind) {
    }
}
