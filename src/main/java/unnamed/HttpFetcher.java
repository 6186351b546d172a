/*
 * Sends HTTPS requests to a primary URL and then to fallback origins, sharing one time budget
 * among them. fetchResult and deliverRequest get the candidate list from buildUris and try each
 * URI in turn through executeRequest. executeRequest runs an HttpFetchTask on the shared
 * cachedExecutor and waits for it with a timeout. Non-success responses become FetchException
 * values through toFailure, and each exception's reason and fatal flag decide whether the loop
 * tries the next URI or stops. While executeRequest waits, currentCall holds that request's
 * ConnectionTracker.
 */
package unnamed;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;
import org.json.JSONObject;

public final class HttpFetcher {
    public static final ThreadPoolExecutor cachedExecutor;
    public static final ThreadPoolExecutor fixedExecutor;

    static {
        // With zero core threads, at most 16 threads and a SynchronousQueue, nothing is queued: a
        // task either gets a thread or, once 16 are busy, submit is rejected, and executeRequest
        // catches that. Idle threads end after 30 seconds.
        SynchronousQueue<Runnable> queue = new SynchronousQueue<>();
        FetchThreadFactory cachedFactory = new FetchThreadFactory(0);
        TimeUnit unit = TimeUnit.SECONDS;
        cachedExecutor = new ThreadPoolExecutor(0, 16, 30L, unit, queue, cachedFactory);
        // The unbounded queue makes extra tasks wait instead of being rejected, and
        // allowCoreThreadTimeOut lets even the 16 core threads exit after 30 idle seconds.
        LinkedBlockingQueue<Runnable> fixedQueue = new LinkedBlockingQueue<>();
        FetchThreadFactory fixedFactory = new FetchThreadFactory(1);
        ThreadPoolExecutor executor = new ThreadPoolExecutor(16, 16, 30L, unit, fixedQueue, fixedFactory);
        executor.allowCoreThreadTimeOut(true);
        fixedExecutor = executor;
    }

    public final ConnectionFactory client;
    /**
     * Returns nanoseconds; the loops below turn them into milliseconds by dividing by 1,000,000.
     */
    public final Function0 clock;
    public final Function0 capabilities;
    public final AtomicReference currentCall;


    public HttpFetcher(ConnectionFactory client, Provider capabilities) {
        this.client = client;
        this.clock = NanoClock.INSTANCE;
        this.capabilities = capabilities;
        this.currentCall = new AtomicReference<>(null);
    }

    public final FetchResponse executeRequest(URI uri, ClientInfo clientInfo, boolean applied, RequestControl requestControl, long timeoutMillis) {
        try {
            // Cancellation predicate, used both to stop early and to label a failure "cancelled"
            // rather than "timeout" or "network".
            Function0 condition = requestControl.cancelled;
            ConnectionTracker session = new ConnectionTracker();
            Future submit;
            try {
                // If the pool refuses the task, the failure is reported as "cancelled" when
                // cancellation was requested, otherwise as "timeout".
                submit = cachedExecutor.submit(new HttpFetchTask(this, uri, clientInfo, applied, requestControl, timeoutMillis, session));
            } catch (Exception e) {
                throw new FetchException(((Boolean) condition.invoke()).booleanValue() ? "cancelled" : "timeout");
            }
            // The future is stored in the tracker before the tracker is published in currentCall.
            session.futureRef.set(submit);
            AtomicReference atomicReference = this.currentCall;
            atomicReference.set(session);
            // Cancellation is checked once after submission, so a cancel already requested stops
            // the running task and clears currentCall before any waiting.
            if (((Boolean) condition.invoke()).booleanValue()) {
                session.cancel();
                // compareAndSet clears currentCall only while it still holds this tracker; the
                // loop ends as soon as it is cleared or another call has replaced it, so another
                // caller's tracker is never overwritten.
                while (!atomicReference.compareAndSet(session, null) && atomicReference.get() == session) {
                }
                throw new FetchException("cancelled");
            }
            try {
                Object obj = submit.get(timeoutMillis, TimeUnit.MILLISECONDS);
                // A null result throws a NullPointerException here, which the generic catch turns
                // into "cancelled" or "network".
                obj.getClass();
                return (FetchResponse) obj;
            } catch (TimeoutException e) {
                session.cancel();
                throw new FetchException("timeout");
            } catch (CancellationException e) {
                session.cancel();
                throw new FetchException(((Boolean) condition.invoke()).booleanValue() ? "cancelled" : "network");
            } catch (InterruptedException e) {
                session.cancel();
                Thread.currentThread().interrupt();
                throw new FetchException(((Boolean) condition.invoke()).booleanValue() ? "cancelled" : "network");
            } catch (ExecutionException e) {
                Throwable cause = e.getCause();
                if (!(cause instanceof FetchException)) {
                    throw new FetchException(((Boolean) condition.invoke()).booleanValue() ? "cancelled" : "network");
                }
                throw cause;
            } catch (Exception e) {
                session.cancel();
                throw new FetchException(((Boolean) condition.invoke()).booleanValue() ? "cancelled" : "network");
            } finally {
                while (!atomicReference.compareAndSet(session, null) && atomicReference.get() == session) {
                }
            }
        } catch (Throwable thrown) {
            // Rethrows checked exceptions such as URISyntaxException unchanged; the throw keyword
            // only satisfies the compiler.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Tries each URI from buildUris without the applied suffix and returns the first 200 response
     * as the interval hours plus the body. Example with a 6000 ms timeout and three URIs: the
     * first try gets 6000/3 = 2000 ms, and if it uses all of it, the second gets the remaining
     * 4000/2 = 2000 ms.
     */
    public final VpnRequestCodes fetchResult(ClientInfo clientInfo, RequestControl requestControl) {
        try {
            clientInfo.getClass();
            ArrayList Uris = buildUris(clientInfo, false);
            long requested = requestControl.timeoutMillis;
            // Requests under one second are raised to 1000 ms; the deadline is in clock
            // nanoseconds.
            long total = requested >= 1000 ? requested : 1000L;
            Function0 condition = this.clock;
            long deadline = (total * 1000000) + ((Number) condition.invoke()).longValue();
            FetchException fetchException = null;
            int size = Uris.size();
            int i = 0;
            while (i < size) {
                int next = i + 1;
                URI uri = (URI) Uris.get(i);
                if (((Boolean) requestControl.cancelled.invoke()).booleanValue()) {
                    throw new FetchException("cancelled");
                }
                long budget;
                // The first attempt uses the full total, so time spent before the first clock read
                // is not taken from it.
                if (i == 0) {
                    budget = total;
                } else {
                    budget = (deadline - ((Number) condition.invoke()).longValue()) / 1000000;
                }
                // Under one second left ends the loop; the last recorded failure wins over a plain
                // "timeout".
                if (budget < 1000) {
                    if (fetchException == null) {
                        fetchException = new FetchException("timeout");
                    }
                    break;
                }
                // Share the remaining time among the URIs still to try, at least one second each.
                long share = budget / (Uris.size() - i);
                // Example: 3000 ms left and five URIs give 600 ms, raised to 1000 ms. The minimum
                // never exceeds the remaining budget, because budget is at least 1000 here.
                if (share < 1000) {
                    share = 1000L;
                }
                if (share <= budget) {
                    budget = share;
                }
                try {
                    FetchResponse FetchResponse = executeRequest(uri, clientInfo, false, requestControl, budget);
                    // A non-200 answer is recorded; only a fatal (revoked) failure stops the loop,
                    // and otherwise the next URI is tried.
                    if (FetchResponse.statusCode != 200) {
                        FetchException failure = toFailure(uri, clientInfo, FetchResponse);
                        fetchException = failure;
                        if (failure.fatal) {
                            throw failure;
                        }
                        i = next;
                        continue;
                    }
                    // Accepts a value from 1 to 168, otherwise falls back to 12.
                    int hours = 12;
                    String intervalHours = FetchResponse.intervalHours;
                    if (intervalHours != null) {
                        // Surrounding whitespace is ignored, and any unparsable text leaves the
                        // default.
                        String trimmed = StringsKt.trim(intervalHours).toString();
                        CharsKt.checkRadix(10);
                        Integer parsed;
                        try {
                            parsed = Integer.valueOf(Integer.parseInt(trimmed, 10));
                        } catch (NumberFormatException invalid) {
                            parsed = null;
                        }
                        if (parsed != null && parsed.intValue() >= 1 && parsed.intValue() < 169) {
                            hours = parsed.intValue();
                        }
                    }
                    return new VpnRequestCodes(hours, FetchResponse.body);
                } catch (FetchException e) {
                    fetchException = e;
                    if (e.fatal) {
                        throw e;
                    }
                    String reason = e.reason;
                    // These two reasons also end the loop, while timeouts, network errors and
                    // other HTTP failures move on to the next URI.
                    if (Intrinsics.areEqual(reason, "response_too_large") || Intrinsics.areEqual(reason, "cancelled")) {
                        throw e;
                    }
                }
                i = next;
            }
            // Throws the most recent failure, or "network" if no attempt recorded one.
            throw fetchException == null ? new FetchException("network") : fetchException;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Same budget loop as fetchResult, but against the applied URIs: a 204 answer is the only
     * success, and every other status, 200 included, counts as a failure.
     */
    public final void deliverRequest(ClientInfo clientInfo, RequestControl requestControl) {
        try {
            clientInfo.getClass();
            ArrayList Uris = buildUris(clientInfo, true);
            long requested = requestControl.timeoutMillis;
            long total = requested >= 1000 ? requested : 1000L;
            Function0 condition = this.clock;
            long deadline = (total * 1000000) + ((Number) condition.invoke()).longValue();
            FetchException fetchException = null;
            int size = Uris.size();
            int i = 0;
            while (i < size) {
                int next = i + 1;
                URI uri = (URI) Uris.get(i);
                if (((Boolean) requestControl.cancelled.invoke()).booleanValue()) {
                    throw new FetchException("cancelled");
                }
                long budget;
                if (i == 0) {
                    budget = total;
                } else {
                    budget = (deadline - ((Number) condition.invoke()).longValue()) / 1000000;
                }
                if (budget < 1000) {
                    if (fetchException == null) {
                        fetchException = new FetchException("timeout");
                    }
                    break;
                }
                // Share the remaining time among the URIs still to try, at least one second each.
                long share = budget / (Uris.size() - i);
                if (share < 1000) {
                    share = 1000L;
                }
                if (share <= budget) {
                    budget = share;
                }
                try {
                    FetchResponse FetchResponse = executeRequest(uri, clientInfo, true, requestControl, budget);
                    if (FetchResponse.statusCode == 204) {
                        return;
                    }
                    FetchException failure = toFailure(uri, clientInfo, FetchResponse);
                    fetchException = failure;
                    // A 409 answer stops the loop at once instead of trying another origin; the
                    // http_409 check below does the same for a FetchException with that reason
                    // thrown by executeRequest.
                    if (failure.fatal || FetchResponse.statusCode == 409) {
                        throw failure;
                    }
                } catch (FetchException e) {
                    fetchException = e;
                    if (e.fatal) {
                        throw e;
                    }
                    String reason = e.reason;
                    if (Intrinsics.areEqual(reason, "http_409") || Intrinsics.areEqual(reason, "cancelled")) {
                        throw e;
                    }
                }
                i = next;
            }
            throw fetchException == null ? new FetchException("network") : fetchException;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static ArrayList buildUris(ClientInfo clientInfo, boolean applied) throws URISyntaxException {
        String url = clientInfo.url;
        Set set = clientInfo.origins;
        URI uri = new URI(url);
        String scheme = uri.getScheme();
        // The primary URL must be https and its origin must be one of the allowed origins, or
        // Assertions.fail is called.
        if (!Intrinsics.areEqual(scheme, "https") || !set.contains(UriOrigins.originOf(uri))) {
            Assertions.fail("Failed requirement.");
            return null;
        }
        String path = uri.getPath();
        // Trailing slashes are removed before "/applied" is added: "/v1/codes/" becomes
        // "/v1/codes/applied", and an empty path becomes "/applied".
        if (applied) {
            path.getClass();
            // Drop trailing slashes before appending the suffix.
            int end = path.length() - 1;
            while (end >= 0 && path.charAt(end) == '/') {
                end--;
            }
            path = path.substring(0, end + 1) + "/applied";
        }
        String query;
        // Applied URIs carry no query; the other URIs keep the raw query of the primary URL.
        if (applied) {
            query = null;
        } else {
            query = uri.getRawQuery();
        }
        scheme.getClass();
        String host = uri.getHost();
        host.getClass();
        // The primary URI always comes first, then one URI per extra origin in the set's order,
        // each reusing the primary path and query.
        ArrayList uris = CollectionsKt.arrayListOf(new URI[]{buildUri(query, path, scheme, host, uri.getPort())});
        String[] first = {UriOrigins.originOf(uri)};
        int capacity = MapsKt.mapCapacity(1);
        // Starts with the primary origin, so that origin and any repeated origins are skipped.
        LinkedHashSet linkedHashSet = new LinkedHashSet(capacity);
        linkedHashSet.add(first[0]);
        Iterator it = set.iterator();
        while (it.hasNext()) {
            String origin = (String) it.next();
            if (linkedHashSet.add(origin)) {
                Object obj;
                // An origin that does not parse is skipped, as are origins that are not https,
                // have an empty host or include user info.
                try {
                    obj = new URI(origin);
                } catch (Throwable error) {
                    obj = new FailureWrapper(error);
                }
                if (obj instanceof FailureWrapper) {
                    obj = null;
                }
                URI originUri = (URI) obj;
                if (originUri != null && Intrinsics.areEqual(originUri.getScheme(), "https")) {
                    String originHost = originUri.getHost();
                    if (originHost != null && originHost.length() != 0) {
                        String userInfo = originUri.getUserInfo();
                        if (userInfo == null) {
                            String originScheme = originUri.getScheme();
                            originScheme.getClass();
                            String hostName = originUri.getHost();
                            hostName.getClass();
                            uris.add(buildUri(query, path, originScheme, hostName, originUri.getPort()));
                        }
                    }
                }
            }
        }
        return uris;
    }

    public static final URI buildUri(String query, String path, String scheme, String host, int port) throws URISyntaxException {
        // Port 443 and an absent port (-1) are left out: host "h" with port 8443 gives "h:8443",
        // and with port 443 just "h".
        String authority = port > 0 && port != 443 ? host + ":" + port : host;
        // The "?" is added only for a non-empty query, so an empty query leaves no trailing "?".
        String suffix = query != null && query.length() != 0 ? "?".concat(query) : "";
        return new URI(scheme + "://" + authority + path + suffix);
    }

    public static FetchException toFailure(URI uri, ClientInfo clientInfo, FetchResponse FetchResponse) throws URISyntaxException {
        boolean revoked = false;
        int status = FetchResponse.statusCode;
        // A JSON 404 "Not Found" from a known origin means the request was revoked.
        if (status == 404 && Intrinsics.areEqual(FetchResponse.contentType, "application/json")) {
            Object obj = null;
            try {
                JSONObject json = JsonParsing.parseObject(FetchResponse.body);
                // The body must be a JSON object with exactly one key, "detail", whose value is
                // "Not Found"; a body that fails to parse counts as no match.
                obj = Boolean.valueOf(json.length() == 1 && Intrinsics.areEqual(json.opt("detail"), "Not Found"));
            } catch (Throwable error) {
                obj = new FailureWrapper(error);
            }
            if (((Boolean) (obj instanceof FailureWrapper ? Boolean.FALSE : obj)).booleanValue() && clientInfo.origins.contains(UriOrigins.originOf(uri))) {
                revoked = true;
            }
        }
        // A revoked failure is created fatal, which stops both retry loops; any other status gives
        // a non-fatal reason built from "http_" and the status.
        return new FetchException(revoked ? "revoked" : Encoders.prefixed(status, "http_"), revoked);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
