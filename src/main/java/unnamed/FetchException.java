package unnamed;

/**
 * A failed fetch. reason is cancelled, timeout, network, response_too_large, invalid_utf8,
 * revoked or http_<status>; fatal marks a revocation. clientError is the same value under the
 * name ProfileSessionManager.handleError reads: only a revocation revokes the profile.
 */
public final class FetchException extends Exception {
    public final String reason;
    public final boolean fatal;
    public final boolean clientError;

    public FetchException(String reason) {
        this(reason, false);
    }

    public FetchException(String reason, boolean fatal) {
        super(reason);
        this.reason = reason;
        this.fatal = fatal;
        this.clientError = fatal;
    }
}
