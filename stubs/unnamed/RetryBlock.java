// Stand-in for a bundled sync library internal: only the members the fragments call.
package unnamed;

public final class RetryBlock {
    public RetryBlock(Synchronizer synchronizer, QueryExecutor remote, Object state, Object continuation) {
    }
}
