package unnamed;

/**
 * A failed fetch. reason is cancelled, timeout, network, response_too_large, invalid_utf8,
 * revoked or http_<status>; fatal marks a revocation. Client errors (revoked, http_4xx) revoke
 * the profile in ProfileSessionManager.handleError.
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
        this.clientError = fatal || reason.matches("http_4\\d\\d");
    }
}
