/*
 * Pairs a response status with how long to wait before the next request, with equality, hashing
 * and string form based on both fields.
 */
package unnamed;

public final class BackendResponse {
    public final ResponseStatus status;
    public final long nextRequestWaitMillis;

    public BackendResponse(ResponseStatus status, long nextRequestWaitMillis) {
        super();
        // A null status is rejected here, so equals and hashCode can dereference it without
        // checks.
        if (status == null) {
            Preconditions.fail("Null status");
            throw null;
        }
        this.status = status;
        this.nextRequestWaitMillis = nextRequestWaitMillis;
    }

    @Override
    public boolean equals(Object other) {
        return other == this
                || other instanceof BackendResponse && this.status.equals(((BackendResponse) other).status)
                && this.nextRequestWaitMillis == ((BackendResponse) other).nextRequestWaitMillis;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit wait into 32 bits by XOR of its high and low halves, then mixes that
        // with the status hash through the 1000003 multiplier.
        return (((1000003 * (1000003 ^ this.status.hashCode())) ^ (int) (this.nextRequestWaitMillis ^ this.nextRequestWaitMillis >>> 32)));
    }

    @Override
    public String toString() {
        return "BackendResponse{status=" + this.status + ", nextRequestWaitMillis=" + this.nextRequestWaitMillis + "}";
    }
}
