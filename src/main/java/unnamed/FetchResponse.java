package unnamed;

/** One HTTP answer: status, content type (lowercase, no parameters), body, profile-update-interval. */
public final class FetchResponse {
    public final int statusCode;
    public final String contentType;
    public final String body;
    public final String intervalHours;

    public FetchResponse(int statusCode, String contentType, String body, String intervalHours) {
        this.statusCode = statusCode;
        this.contentType = contentType;
        this.body = body;
        this.intervalHours = intervalHours;
    }
}
