// Stand-in for a bundled sync library internal: only the members the fragments call.
package unnamed;

public final class SyncException extends RuntimeException {
    public int code;
}
