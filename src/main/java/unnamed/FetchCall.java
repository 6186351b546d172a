package unnamed;

/** The request running now (HttpFetcher.currentCall); cancel stops it. */
public interface FetchCall {
    void cancel();
}
