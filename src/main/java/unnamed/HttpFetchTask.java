/*
 * Performs one HTTPS request: either a GET that reads the body, or an enroll POST that sends the
 * profile's SHA-256 as JSON. call() first checks cancellation and the shared ConnectionTracker's
 * timeout flag, then opens the connection through the fetcher's factory and stores it in the
 * tracker's current reference. It then sets headers, writes and reads, all under a single
 * nanosecond deadline. Exceptions surface as a FetchException with a short reason such as
 * cancelled, timeout, network, invalid_utf8 or response_too_large. The tracker's release runs last
 * on every exit.
 */
package unnamed;

import com.example.ztcp_core.ZtcpVpnService;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.HttpsURLConnection;

import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import org.json.JSONObject;

public final class HttpFetchTask implements Callable {
    public final HttpFetcher deps;
    /**
     * Total budget for the request; it is split into connect and read timeouts and also turned
     * into a deadline.
     */
    public final long timeoutMillis;
    /**
     * When true the request is a POST; 204 and 409 return at once, a JSON 404 body is read, and
     * any other code yields an empty body.
     */
    public final boolean enroll;
    public final URI uri;
    public final ClientInfo clientInfo;
    public final ConnectionTracker session;
    public final RequestControl control;

    public HttpFetchTask(HttpFetcher deps, URI uri, ClientInfo clientInfo, boolean enroll, RequestControl control, long timeoutMillis, ConnectionTracker session) {
        this.deps = deps;
        this.uri = uri;
        this.clientInfo = clientInfo;
        this.enroll = enroll;
        this.control = control;
        this.timeoutMillis = timeoutMillis;
        this.session = session;
    }

    @Override
    public final Object call() throws Exception {
        ClientInfo localClientInfo = this.clientInfo;
        HttpFetcher httpFetcher = this.deps;
        Function0 clock = httpFetcher.clock;
        RequestControl requestControl = this.control;
        Function0 condition = requestControl.cancelled;
        // These checks run before anything is opened, so a request already cancelled or timed out
        // costs no connection.
        if ((Boolean) condition.invoke()) {
            throw new FetchException("cancelled");
        }
        ConnectionTracker connectionTracker = this.session;
        AtomicBoolean atomicBoolean = connectionTracker.timedOut;
        if (atomicBoolean.get()) {
            throw new FetchException("timeout");
        }
        ConnectionFactory connectionFactory = httpFetcher.client;
        Boolean bool = requestControl.useCache;
        HttpsURLConnection connection = (HttpsURLConnection) connectionFactory.open(this.uri, bool);
        AtomicReference atomicReference = connectionTracker.current;
        // The connection is published before any I/O so the tracker can reach it, and the flag is
        // rechecked right after because the timeout may have fired just before the set.
        atomicReference.set(connection);
        if (atomicBoolean.get()) {
            // The timeout fired meanwhile: disconnect here unless the tracker already took the connection
            while (true) {
                // The loop retries only while the reference still holds this connection; once
                // anything else is there, the disconnect is left to whoever changed it.
                if (atomicReference.compareAndSet(connection, null)) {
                    connectionTracker.disconnect(connection);
                    break;
                }
                if (atomicReference.get() != connection) {
                    break;
                }
            }
            throw new FetchException("timeout");
        }
        // Deadline on the clock's nanosecond scale
        long deadlineNanos = ((Number) clock.invoke()).longValue() + (this.timeoutMillis * 1000000);
        long timeout = this.timeoutMillis;
        String mediaType;
        try {
            if ((Boolean) requestControl.cancelled.invoke()) {
                throw new FetchException("cancelled");
            }
            // Connect gets 3/7 of the budget, clamped to 500..15000 ms, and the read timeout gets
            // the rest, clamped to 500..20000 ms. A 7000 ms budget gives 3000 and 4000, and a 1000
            // ms budget gives 500 and 500.
            long connectTimeout = RangesKt.coerceIn((timeout * 3) / 7, 500L, 15000L);
            long readTimeout = RangesKt.coerceIn(timeout - connectTimeout, 500L, 20000L);
            // Redirects are not followed, so a 3xx lands in the empty-body result at the end.
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout((int) connectTimeout);
            connection.setReadTimeout((int) readTimeout);
            connection.setRequestProperty("User-Agent", localClientInfo.userAgent);
            connection.setRequestProperty("X-ZTCP-Install", localClientInfo.installId);
            // Capability names are trimmed, blanks dropped and duplicates removed in first-seen
            // order, so [" a", "", "a", "b"] becomes the header value a,b. No header is sent when
            // nothing is left.
            Iterable capabilityNames = (Iterable) httpFetcher.capabilities.invoke();
            ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(capabilityNames, 10));
            Iterator it = capabilityNames.iterator();
            while (it.hasNext()) arrayList.add(StringsKt.trim((String) it.next()).toString());
            ArrayList arrayList2 = new ArrayList();
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                Object next = it2.next();
                if (((String) next).length() > 0) arrayList2.add(next);
            }
            Collection distinct = CollectionsKt.distinct(CollectionsKt.toMutableList(arrayList2));
            if (!distinct.isEmpty()) {
                connection.setRequestProperty("X-ZTCP-Capabilities", CollectionsKt.joinToString(distinct, ",", "", "", -1, "...", null));
            }
            if (this.enroll) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                // The body is built before connect so its exact length can be declared for
                // fixed-length streaming.
                byte[] bytes = new JSONObject().put("sha256", localClientInfo.profileSha256()).toString().getBytes(Charsets.UTF_8);
                connection.setFixedLengthStreamingMode(bytes.length);
                connection.connect();
                // Remaining time rounds up to whole milliseconds, so 1,000,001 ns left gives 2 ms.
                // The read timeout is the smaller of this and readTimeout.
                long remainingMillis = (deadlineNanos - ((Number) clock.invoke()).longValue() + 999999) / 1000000;
                if (remainingMillis <= 0) throw new FetchException("timeout");
                connection.setReadTimeout((int) (remainingMillis > readTimeout ? readTimeout : remainingMillis));
                OutputStream outputStream = connection.getOutputStream();
                try {
                    outputStream.write(bytes);
                } catch (Throwable error) {
                    // closeFinally closes the stream and attaches any close failure to the
                    // original error as suppressed, and the original error is then rethrown.
                    CloseableKt.closeFinally(outputStream, error);
                    throw error;
                }
                outputStream.close();
            } else {
                connection.connect();
                long remainingMillis = (deadlineNanos - ((Number) clock.invoke()).longValue() + 999999) / 1000000;
                if (remainingMillis <= 0) {
                    throw new FetchException("timeout");
                }
                connection.setReadTimeout((int) (remainingMillis > readTimeout ? readTimeout : remainingMillis));
            }
            int responseCode = connection.getResponseCode();
            String contentType = connection.getContentType();
            if (contentType != null) {
                // The media type is the Content-Type text before any ';', trimmed and lower-cased,
                // so "Application/JSON; charset=utf-8" becomes "application/json".
                mediaType = StringsKt.trim(StringsKt.substringBefore(contentType, ';', contentType)).toString();
            } else {
                mediaType = null;
            }
            if (mediaType != null) {
                mediaType = mediaType.toLowerCase(Locale.ROOT);
            }
            if (this.enroll && (responseCode == 204 || responseCode == 409)) {
                FetchResponse ret = new FetchResponse(responseCode, mediaType, "", null);
                return ret;
            }
            // A 404 with a JSON media type, compared case-insensitively, counts as a readable
            // error reply.
            boolean jsonOk = responseCode == 404 && StringsKt.equals(mediaType, "application/json", true);
            if ((this.enroll || responseCode == 200 || jsonOk) && (!this.enroll || jsonOk)) {
                // JSON error bodies are capped at 4096 bytes and all other bodies at 2,097,152
                // bytes.
                int limit = jsonOk ? 4096 : 2097152;
                InputStream inputStream;
                // Codes of 400 and above read from the error stream, which can be null; a null
                // stream leaves the body empty.
                if (responseCode >= 400) {
                    inputStream = connection.getErrorStream();
                } else {
                    inputStream = connection.getInputStream();
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                if (inputStream != null) {
                    // Set when a JSON error body exceeds its limit; the body is then dropped
                    FetchResponse truncated = null;
                    try {
                        byte[] buffer = new byte[8192];
                        while (true) {
                            // Each chunk rechecks cancellation and the deadline, then narrows the
                            // read timeout to the time left, capped at readTimeout, so no single
                            // read waits past the deadline.
                            if ((Boolean) requestControl.cancelled.invoke()) {
                                throw new FetchException("cancelled");
                            }
                            long remainingNanos = deadlineNanos - ((Number) clock.invoke()).longValue();
                            if (remainingNanos <= 0) {
                                throw new FetchException("timeout");
                            }
                            // The value is rounded up, so 1 ns left still allows a 1 ms read.
                            long waitMillis = (remainingNanos + 999999) / 1000000;
                            if (waitMillis > readTimeout) {
                                waitMillis = readTimeout;
                            }
                            connection.setReadTimeout((int) waitMillis);
                            int read = inputStream.read(buffer);
                            if (read < 0) {
                                break;
                            }
                            // Overflow is tested before writing. An oversized JSON error body
                            // therefore yields an empty body rather than a partial one, while any
                            // other oversized body fails.
                            if (byteArrayOutputStream.size() + read > limit) {
                                if (!jsonOk) throw new FetchException("response_too_large");
                                truncated = new FetchResponse(responseCode, mediaType, "", null);
                                break;
                            }
                            byteArrayOutputStream.write(buffer, 0, read);
                        }
                    } catch (Throwable error) {
                        CloseableKt.closeFinally(inputStream, error);
                        throw error;
                    }
                    inputStream.close();
                    if (truncated != null) {
                        return truncated;
                    }
                }
                ProfileStore companion = ZtcpVpnService.pendingLock;
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                // A null decode fails with invalid_utf8, except on the JSON 404 path, which falls
                // back to an empty body.
                String decodeUtf8 = ProfileStore.decodeUtf8(byteArray);
                if (decodeUtf8 == null) {
                    if (!jsonOk) {
                        throw new FetchException("invalid_utf8");
                    }
                    decodeUtf8 = "";
                }
                // Only bodies read here carry the profile-update-interval header value.
                FetchResponse ret2 = new FetchResponse(responseCode, mediaType, decodeUtf8, connection.getHeaderField("profile-update-interval"));
                return ret2;
            }
            FetchResponse ret3 = new FetchResponse(responseCode, mediaType, "", null);
            return ret3;
        } catch (FetchException e) {
            throw e;
        } catch (Exception e) {
            throw !((Boolean) condition.invoke()).booleanValue() ? atomicBoolean.get() ? new FetchException("timeout") : new FetchException("network") : new FetchException("cancelled");
        } finally {
            // This runs on every exit, including the early returns, and hands the connection,
            // deadline and clock back to the tracker.
            connectionTracker.release(connection, deadlineNanos, clock);
        }
    }
}
