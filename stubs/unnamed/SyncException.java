// Stand-in for a bundled sync library internal: only the members the fragments call.
package unnamed;

public final class SyncException extends RuntimeException {
    public final int code;

    public SyncException(int code) {
        this.code = code;
    }
}
