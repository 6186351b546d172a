// Stand-in for a bundled coroutines library internal: only the members the fragments call.
package unnamed;

public final class JoinRegistration {
    public final n80 job;
    public final SelectState select;
    public final int kind;

    public JoinRegistration(n80 job, SelectState select, int kind) {
        this.job = job;
        this.select = select;
        this.kind = kind;
    }
}
