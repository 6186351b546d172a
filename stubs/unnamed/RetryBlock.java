// Stand-in for a bundled sync library internal: only the members the fragments call.
package unnamed;

public final class RetryBlock {
    public final Synchronizer synchronizer;
    public final QueryExecutor remote;

    public RetryBlock(Synchronizer synchronizer, QueryExecutor remote, Object state, Object continuation) {
        this.synchronizer = synchronizer;
        this.remote = remote;
    }
}
