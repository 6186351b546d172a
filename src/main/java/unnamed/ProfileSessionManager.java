/*
 * Keeps a stored profile configuration in step with the live VPN session and refreshes or retries
 * it on a schedule. refresh and startRetry start at most one attempt at a time. Each creates a
 * fresh in-flight token, arms a 90-second timeout and hands a fetch, confirm or retry task to the
 * service executor, passing along the current generation. reset bumps the generation, so
 * matchesToken lets late results tell they are stale. Outcomes come back through handleError,
 * recordFailure and resetInFlight. These end the attempt, reschedule through computeDelay and
 * answer queued callbacks with buildStatus.
 */
package unnamed;

import com.example.ztcp_core.ZtcpVpnService;

import java.util.ArrayList;
import java.util.Map;
import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

public final class ProfileSessionManager {
    /**
     * Delay before the timeout timer fires for an attempt. The refreshDeadlineMs recorded at the
     * same time is only 75 seconds ahead.
     */
    private static final long REFRESH_TIMEOUT_MS = 90000L;
    /**
     * Wait after the first failed attempt; retryDelayMs also caps computeDelay at this value when
     * attemptCount is 1.
     */
    private static final long RETRY_BASE_DELAY_MS = 60000L;
    /**
     * Upper bound on retryCount in backoff mode: canRetry refuses once three retry attempts have
     * started since the last reset.
     */
    private static final int RETRY_MAX = 3;
    /**
     * Set by importProfile and cleared by reset; scheduling, due runs and buildStatus all require
     * it.
     */
    public boolean active;
    /**
     * When set, due work goes through startRetry instead of refresh, and canRetry checks
     * retryCount and retrySession instead of only the session's presence.
     */
    public boolean backoffMode;
    /**
     * Current profile state. applyConfig, importProfile and recordFailure replace it; reset(true)
     * clears it.
     */
    public ProfileState config;
    public final ServiceHost host;
    // Identifies the refresh currently running; null while idle.
    public volatile Object inFlightToken;
    public String lastError;
    // Owner whose profile was revoked.
    public String lastOwner;
    /**
     * Wall-clock time by which the running attempt is expected to finish; reset sets it to zero.
     */
    public volatile long refreshDeadlineMs;
    /**
     * Session that backoff retries are tied to; canRetry compares it with the live session through
     * sessionsMatch.
     */
    public SessionInfo retrySession;
    /**
     * Number of startRetry attempts since the last reset. In backoff mode, recordFailure rebuilds
     * the profile state from it.
     */
    public int retryCount;
    /**
     * Pending scheduled run; every scheduling path cancels the old one first, so a new job
     * replaces it rather than adding a second one.
     */
    public ScheduledTask retryJob;
    /**
     * Pairs of a URL and a callback waiting for a status map; flushCallbacks drains them.
     */
    public final ArrayList pendingCallbacks;
    /**
     * Only its currentCall reference is used here, taken and cancelled by reset.
     */
    public final HttpFetcher store;
    public ScheduledTask timeoutJob;
    /**
     * Bumped by each reset; tasks and timers capture it so work started before a reset can be
     * recognised afterwards.
     */
    public volatile long generation;

    public ProfileSessionManager(ServiceHost host, HttpFetcher store) {
        this.host = host;
        this.store = store;
        this.pendingCallbacks = new ArrayList<>();
    }

    /**
     * Cancels any pending run, then schedules a kind-8 timer on the retries queue. It does so only
     * if a config exists, the manager is active, no attempt is in flight and canRetry agrees.
     * Example: with attemptCount 2 and nextAttemptAtMs two minutes away, computeDelay gives
     * 120000, inside the 300000 cap.
     */
    public final void scheduleRetry() {
        ScheduledTask retryJob = this.retryJob;
        if (retryJob != null) {
            retryJob.cancel();
        }
        ProfileState config = this.config;
        if (config != null && this.active && this.inFlightToken == null && this.canRetry()) {
            long generation = this.generation;
            ServiceHost host = this.host;
            long delay = computeDelay(config);
            ManagerTimer timer = new ManagerTimer(this, generation, config, 8);
            ZtcpVpnService service = host.service;
            TaskScheduler scheduler = (TaskScheduler) service.activeConnections.getValue();
            this.retryJob = scheduler.schedule(scheduler.retries, delay, timer);
        }
    }

    /**
     * The config is saved before it is adopted, so a failed save returns false and leaves the
     * previous config in memory. When the service is already connected with this exact config
     * hash, the connected state is republished with the new profile hash.
     */
    public final boolean applyConfig(ProfileState config) {
        if (!this.host.saveConfig(config)) {
            return false;
        }
        this.config = config;
        ServiceHost host = this.host;
        if (Intrinsics.areEqual(ZtcpVpnService.connectionState, "connected") && Intrinsics.areEqual(ZtcpVpnService.activeConfigSha256, config.configSha256())) {
            ZtcpVpnService.updateState(host.service, "connected", null, null, null, config.profile.profileSha256(), 14);
        }
        return true;
    }

    /**
     * The attempt goes on to a ConfirmTask only while the live session still has the same id,
     * config hash and profile hash as the pending state. Otherwise resetInFlight ends it, which
     * also reschedules and answers waiting callbacks.
     */
    public final void confirmSession(ProfileState pending, String sessionId, long generation, Object inFlightToken) {
        ServiceHost host = this.host;
        SessionInfo snapshot = host.currentSession();
        if (Intrinsics.areEqual(snapshot != null ? snapshot.sessionId : null, sessionId) && snapshot.configSha256().equals(pending.configSha256()) && Intrinsics.areEqual(snapshot.profileSha256, pending.profile.profileSha256())) {
            ConfirmTask confirmTask = new ConfirmTask(this, generation, inFlightToken, pending, sessionId);
            host.service.serviceExecutor.execute(new ExecutorTask(confirmTask, 0));
            return;
        }
        this.resetInFlight();
    }

    /**
     * The list is copied and cleared before any callback runs. A callback that queues a new entry
     * while running adds it to the empty list for the next flush instead of changing the list
     * being iterated.
     */
    public final void flushCallbacks() {
        ArrayList pendingCallbacks = this.pendingCallbacks;
        Iterable snapshot = CollectionsKt.toList(pendingCallbacks);
        pendingCallbacks.clear();
        for (Pair entry : (Iterable<Pair>) snapshot) {
            // Each callback gets a status built for its own URL, so callbacks queued for different
            // URLs can receive different answers.
            String url = (String) entry.getFirst();
            ((Function1) entry.getSecond()).invoke(this.buildStatus(url));
        }
    }

    /**
     * Adopts a profile that the running session is already using. It returns a status map, or an
     * error map naming the first check that failed. A stored profile for the same owner and URL
     * that is newer than the request wins. Otherwise the session's hashes, the given hashes and
     * the request's profile hash must all agree, and the config rebuilt from the raw profile must
     * equal the session's config text as JSON.
     */
    public final Map importProfile(ClientInfo request, String configSha256, String profileSha256) {
        String preferredCountry = request.preferredCountry;
        String rawProfile = request.rawProfile;
        long fetchedAtMs = request.fetchedAtMs;
        String source = request.url;
        String url = request.url;
        ProfileState config = this.config;
        ServiceHost host = this.host;
        SessionInfo session = host.currentSession();
        if (session == null) {
            return StatusMaps.error("not_connected");
        }
        if (config != null) {
            ClientInfo stored = config.profile;
            String storedOwner = stored.owner();
            long storedFetchedAtMs = stored.fetchedAtMs;
            // The stored profile may be up to 5 minutes in the future. Example: stored fetchedAtMs
            // 2000, request 1000, now 1500: 2000 <= 301500 and 2000 > 1000, so the stored profile
            // is kept if its status is accepted.
            if (storedOwner.equals(request.owner()) && stored.url.equals(source) && storedFetchedAtMs <= System.currentTimeMillis() + 300000L && storedFetchedAtMs > fetchedAtMs
                    && Intrinsics.areEqual(this.buildStatus(url).get("accepted"), Boolean.TRUE)) {
                return this.buildStatus(url);
            }
        }
        // The session must already run the given config hash before anything is adopted; any
        // failure here ends in session_mismatch.
        if (session.configSha256().equals(configSha256)) {
            String sessionProfileSha256 = session.profileSha256;
            if (sessionProfileSha256 != null && sessionProfileSha256.equals(profileSha256) && request.profileSha256().equals(profileSha256)) {
                Object matches;
                try {
                    matches = SubscriptionConverter.jsonStringsEqual(session.configText, SubscriptionConverter.buildConfig(rawProfile, preferredCountry));
                } catch (Throwable e) {
                    matches = new FailureWrapper(e);
                }
                Boolean fallback = Boolean.FALSE;
                if (!(Boolean) (matches instanceof FailureWrapper ? fallback : matches)) {
                    return StatusMaps.error("config_mismatch");
                }
                // An import identical to the stored profile in every field, and matching the
                // session config, returns the status without saving again.
                if (config != null) {
                    ClientInfo stored = config.profile;
                    if (stored.owner().equals(request.owner()) && stored.url.equals(source) && stored.rawProfile.equals(rawProfile) && stored.fetchedAtMs == fetchedAtMs && Intrinsics.areEqual(stored.preferredCountry, preferredCountry)
                            && config.configSha256().equals(session.configSha256())) {
                        return this.buildStatus(url);
                    }
                }
                ProfileState imported = new ProfileState(session.configText, request, 0, false, 28);
                // The imported state is saved before any in-memory field changes, so a storage
                // failure leaves the manager untouched.
                if (!host.saveConfig(imported)) {
                    return StatusMaps.error("storage");
                }
                // reset(false) runs before the new config is set. Its flush therefore answers
                // waiting callbacks from the pre-import state, and its generation bump invalidates
                // attempts that started earlier.
                this.reset(false);
                this.config = imported;
                // Clearing lastOwner stops buildStatus from reporting a revocation for this owner.
                this.lastOwner = null;
                this.active = true;
                this.lastError = null;
                this.scheduleRetry();
                return this.buildStatus(url);
            }
        }
        return StatusMaps.error("session_mismatch");
    }

    /**
     * The token is compared by reference, so only the attempt started after the latest reset and
     * still in flight passes. A task created before a reset fails on the generation, even if its
     * token is reused.
     */
    public final boolean matchesToken(long generation, Object inFlightToken) {
        return this.generation == generation && this.inFlightToken == inFlightToken;
    }

    /**
     * Starts a refresh attempt unless one is already running. With no config, no session, or a
     * session whose hashes differ from the stored ones, it only answers waiting callbacks.
     */
    public final void refresh() {
        if (this.inFlightToken != null) {
            return;
        }
        ProfileState config = this.config;
        if (config == null) {
            this.flushCallbacks();
            return;
        }
        SessionInfo session = this.host.currentSession();
        if (session == null) {
            this.flushCallbacks();
            return;
        }
        if (session.configSha256().equals(config.configSha256()) && Intrinsics.areEqual(session.profileSha256, config.profile.profileSha256())) {
            ScheduledTask retryJob = this.retryJob;
            if (retryJob != null) {
                retryJob.cancel();
            }
            this.retryJob = null;
            long generation = this.generation;
            Object inFlightToken = new Object();
            this.inFlightToken = inFlightToken;
            this.refreshDeadlineMs = System.currentTimeMillis() + 75000L;
            ServiceHost host = this.host;
            // Kind-0 timer carrying this attempt's generation and token, so a timeout that fires
            // after the attempt ends can be told apart.
            ManagerTimer timer = new ManagerTimer(this, generation, inFlightToken, 0);
            ZtcpVpnService service = host.service;
            TaskScheduler scheduler = (TaskScheduler) service.activeConnections.getValue();
            this.timeoutJob = scheduler.schedule(scheduler.timeouts, REFRESH_TIMEOUT_MS, timer);
            long now = System.currentTimeMillis();
            ClientInfo clientInfo = config.profile;
            // Age is measured against fetchedAtMs and may be negative down to minus 5 minutes.
            // Example: with intervalHours 6, an age of 2 hours (7200000 < 21600000) goes to
            // confirmSession when a refresh is required and no attempt has failed. An age of 7
            // hours fetches instead.
            long age = now - clientInfo.fetchedAtMs;
            // A recently fetched profile only needs the session confirmed.
            if (config.refreshRequired && config.attemptCount == 0 && age >= -300000L && age < clientInfo.intervalHours * 3600000L) {
                this.confirmSession(config, session.sessionId, generation, inFlightToken);
                return;
            }
            ServiceHost fetchHost = this.host;
            // Otherwise a full fetch runs on the service executor with the config and the session
            // snapshot taken at this point.
            FetchTask fetchTask = new FetchTask(this, generation, inFlightToken, config, session, 0);
            fetchHost.service.serviceExecutor.execute(new ExecutorTask(fetchTask, 0));
            return;
        }
        this.flushCallbacks();
    }

    /**
     * Bumps the generation first, so every task and timer holding the old value fails
     * matchesToken. It then cancels both timers and the store's current call, which
     * getAndSet(null) hands to only one caller. It also drops the token and backoff state. With
     * clearConfig true the profile is forgotten as well. Waiting callbacks are answered last, from
     * the resulting state.
     */
    public final void reset(boolean clearConfig) {
        this.generation += 1L;
        this.active = false;
        ScheduledTask retryJob = this.retryJob;
        if (retryJob != null) {
            retryJob.cancel();
        }
        this.retryJob = null;
        ScheduledTask timeoutJob = this.timeoutJob;
        if (timeoutJob != null) {
            timeoutJob.cancel();
        }
        this.timeoutJob = null;
        this.inFlightToken = null;
        this.refreshDeadlineMs = 0L;
        FetchCall currentCall = (FetchCall) this.store.currentCall.getAndSet(null);
        if (currentCall != null) {
            currentCall.cancel();
        }
        this.backoffMode = false;
        this.retryCount = 0;
        this.retrySession = null;
        if (clearConfig) {
            this.config = null;
        }
        this.flushCallbacks();
    }

    /**
     * Ends the current attempt without bumping the generation. The token is cleared before
     * scheduleRetry, which does nothing while a token is set. Callbacks are flushed last so their
     * status shows refreshing false.
     */
    public final void resetInFlight() {
        ScheduledTask timeoutJob = this.timeoutJob;
        if (timeoutJob != null) {
            timeoutJob.cancel();
        }
        this.timeoutJob = null;
        this.inFlightToken = null;
        this.scheduleRetry();
        this.flushCallbacks();
    }

    /**
     * Records the error, advances the failure count and persists when the next attempt may run,
     * then ends the attempt. In backoff mode the state is first rebuilt from retryCount.
     */
    public final void recordFailure(String error) {
        this.lastError = error;
        ProfileState current = this.config;
        if (current != null) {
            if (this.backoffMode) {
                current = new ProfileState(current.configText, current.profile, this.retryCount, current.refreshRequired, 4);
            }
            long currentTime = System.currentTimeMillis();
            int attempt = current.attemptCount + 1;
            if (attempt > 4) {
                attempt = 4;
            }
            // The attempt number is capped at 4, giving delays of 60 s, 5 min, 15 min and 1 h.
            // Example: attemptCount 1 becomes attempt 2, so the next attempt is now + 300000.
            long delay = attempt != 1 ? attempt != 2 ? attempt != 3 ? 3600000L : 900000L : 300000L : RETRY_BASE_DELAY_MS;
            ProfileState next = this.config = new ProfileState(current.configText, current.profile, currentTime + delay, attempt, current.refreshRequired);
            // The in-memory config already holds the new state; saveConfig's result is not
            // checked, so a failed save does not stop the schedule from advancing.
            this.host.saveConfig(next);
        }
        this.resetInFlight();
    }

    /**
     * A FetchException flagged as a client error counts as a revocation when a profile is stored.
     * Any other error becomes a recorded failure whose code is the exception's reason, or
     * invalid_profile when there is none.
     */
    public final void handleError(Exception ex) {
        boolean isFetchError = ex instanceof FetchException;
        FetchException fetchError = null;
        if (isFetchError && ((FetchException) ex).clientError) {
            ProfileState cfg = this.config;
            if (cfg != null) {
                ClientInfo clientInfo = cfg.profile;
                if (clientInfo != null) {
                    // lastOwner is set before reset(true). The flush inside reset then reports
                    // revoked to callbacks whose URL maps to this owner.
                    String owner = this.lastOwner = clientInfo.owner();
                    this.reset(true);
                    ZtcpVpnService vpnService = this.host.service;
                    ProfileStore companion = ZtcpVpnService.pendingLock;
                    ProfileStore.storeRevokedMarker(vpnService, owner);
                    companion.clearPending();
                    ZtcpVpnService.disconnect(vpnService, null, false, false, 15);
                    ZtcpVpnService.updateState(vpnService, "revoked", null, null, null, null, 30);
                    return;
                }
            }
            // A client error with no stored profile only ends the attempt.
            this.resetInFlight();
            return;
        }
        if (isFetchError) {
            fetchError = (FetchException) ex;
        }
        String code;
        if (fetchError == null || (code = fetchError.reason) == null) {
            code = "invalid_profile";
        }
        this.recordFailure(code);
    }

    /**
     * Called when a scheduled run fires. If a refresh or retry is due now, it cancels the pending
     * run and starts one, by startRetry in backoff mode or refresh otherwise. If nothing is due
     * yet, it reschedules for the remaining delay.
     */
    public final void runDueRefresh() {
        ProfileState config = this.config;
        if (config != null && this.active && this.inFlightToken == null && this.canRetry()) {
            if (this.computeDelay(config) == 0L) {
                ScheduledTask retryJob = this.retryJob;
                if (retryJob != null) {
                    retryJob.cancel();
                }
                this.retryJob = null;
                if (this.backoffMode) {
                    this.startRetry();
                    return;
                }
                this.refresh();
                return;
            }
            this.scheduleRetry();
        }
    }

    /**
     * Backoff counterpart of refresh. It runs only in backoff mode when canRetry allows.
     * retryCount is raised before dispatch, so the third attempt makes canRetry refuse further
     * ones. The RetryTask learns whether a retry session is bound.
     */
    public final void startRetry() {
        ProfileState config = this.config;
        if (config != null && this.active && this.backoffMode && this.inFlightToken == null && this.canRetry()) {
            ScheduledTask retryJob = this.retryJob;
            if (retryJob != null) {
                retryJob.cancel();
            }
            this.retryJob = null;
            long generation = this.generation;
            Object inFlightToken = new Object();
            this.inFlightToken = inFlightToken;
            this.refreshDeadlineMs = System.currentTimeMillis() + 75000L;
            this.retryCount++;
            ServiceHost host = this.host;
            // Kind-5 timer; like refresh, it carries this attempt's generation and token.
            ManagerTimer timer = new ManagerTimer(this, generation, inFlightToken, 5);
            ZtcpVpnService service = host.service;
            TaskScheduler scheduler = (TaskScheduler) service.activeConnections.getValue();
            this.timeoutJob = scheduler.schedule(scheduler.timeouts, REFRESH_TIMEOUT_MS, timer);
            boolean hasRetrySession = this.retrySession != null;
            ServiceHost retryHost = this.host;
            RetryTask retryTask = new RetryTask(this, generation, inFlightToken, config, hasRetrySession);
            retryHost.service.serviceExecutor.execute(new ExecutorTask(retryTask, 0));
        }
    }

    /**
     * With no failed attempts, a required refresh or a fetch time more than 5 minutes in the
     * future makes the delay 0. Otherwise the delay is the time until nextAttemptAtMs, clamped to
     * between 0 and retryDelayMs. Example: attemptCount 3 with the next attempt 20 minutes away
     * gives 1200000, clamped to 900000.
     */
    public final long computeDelay(ProfileState snapshot) {
        return RangesKt.coerceIn(((snapshot.profile.fetchedAtMs > System.currentTimeMillis() + 300000L || snapshot.refreshRequired) && snapshot.attemptCount == 0 ? System.currentTimeMillis()
                : snapshot.nextAttemptAtMs) - System.currentTimeMillis(), 0L, retryDelayMs(snapshot));
    }

    /**
     * In backoff mode a retry needs fewer than RETRY_MAX attempts and a live session equal to
     * retrySession, where both null counts as equal. Outside backoff any live session is enough.
     */
    public final boolean canRetry() {
        boolean backoffMode = this.backoffMode;
        ServiceHost host = this.host;
        if (backoffMode ? this.retryCount < RETRY_MAX && sessionsMatch(host.currentSession(), this.retrySession) : host.currentSession() != null) {
            return true;
        }
        return false;
    }

    /**
     * Two nulls match and a single null does not. Two sessions match only when their id, config
     * hash and profile hash are all equal.
     */
    public static boolean sessionsMatch(SessionInfo session, SessionInfo other) {
        if (session != null && other != null) {
            if (!Intrinsics.areEqual(session.sessionId, other.sessionId) || !session.configSha256().equals(other.configSha256()) || !Intrinsics.areEqual(session.profileSha256, other.profileSha256)) {
                return false;
            }
        } else if (session != null || other != null) {
            return false;
        }
        return true;
    }

    /**
     * Attempt counts 1 to 4 map to 60 s, 5 min, 15 min and 1 h. Any other count, including 0, uses
     * the profile interval, for example 12 hours gives 43200000.
     */
    public static long retryDelayMs(ProfileState state) {
        int attemptCount = state.attemptCount;
        if (attemptCount != 1) {
            if (attemptCount != 2) {
                if (attemptCount != 3) {
                    if (attemptCount != 4) {
                        return state.profile.intervalHours * 3600000L;
                    }
                    return 3600000L;
                }
                return 900000L;
            }
            return 300000L;
        }
        return RETRY_BASE_DELAY_MS;
    }

    /**
     * Checks run in a fixed order. A URL whose owner was revoked is reported before anything else,
     * even with no config. Then it reports not_configured, not_active, owner_mismatch,
     * not_connected and session_mismatch. Only a session matching both stored hashes yields the
     * full accepted map.
     */
    public final Map buildStatus(String url) {
        Object ownerResult;
        try {
            ownerResult = ProfileStore.ownerOf(Hashes.digest(url));
        } catch (Throwable e) {
            ownerResult = new FailureWrapper(e);
        }
        // A failed owner lookup counts as no owner, so the revocation check is skipped.
        String owner = (String) (ownerResult instanceof FailureWrapper ? null : ownerResult);
        if (owner != null && owner.equals(this.lastOwner)) {
            Pair[] revokedEntries = new Pair[4];
            Boolean no = Boolean.FALSE;
            revokedEntries[0] = new Pair("accepted", no);
            revokedEntries[1] = new Pair("nativeOwned", no);
            revokedEntries[2] = new Pair("revoked", Boolean.TRUE);
            revokedEntries[3] = new Pair("owner", owner);
            return MapsKt.mapOf(revokedEntries);
        }
        ProfileState config = this.config;
        if (config == null) {
            return StatusMaps.error("not_configured");
        }
        if (!this.active) {
            return StatusMaps.error("not_active");
        }
        ClientInfo info = config.profile;
        Object sameOwner;
        try {
            sameOwner = Hashes.digest(info.url).equals(Hashes.digest(url));
        } catch (Throwable e) {
            sameOwner = new FailureWrapper(e);
        }
        Boolean fallback = Boolean.FALSE;
        // A failure while digesting either URL counts as a mismatch, not as an exception.
        if (!(Boolean) (sameOwner instanceof FailureWrapper ? fallback : sameOwner)) {
            return StatusMaps.error("owner_mismatch");
        }
        SessionInfo session = this.host.currentSession();
        if (session == null) {
            return StatusMaps.error("not_connected");
        }
        if (session.configSha256().equals(config.configSha256()) && Intrinsics.areEqual(session.profileSha256, config.profile.profileSha256())) {
            Pair[] entries = new Pair[15];
            entries[0] = new Pair("accepted", Boolean.TRUE);
            entries[1] = new Pair("nativeOwned", Boolean.TRUE);
            entries[2] = new Pair("owner", config.profile.owner());
            entries[3] = new Pair("url", config.profile.url);
            entries[4] = new Pair("rawProfile", config.profile.rawProfile);
            entries[5] = new Pair("fetchedAtMs", config.profile.fetchedAtMs);
            entries[6] = new Pair("intervalHours", config.profile.intervalHours);
            entries[7] = new Pair("preferredCountry", config.profile.preferredCountry);
            entries[8] = new Pair("configSha256", config.configSha256());
            entries[9] = new Pair("profileSha256", config.profile.profileSha256());
            entries[10] = new Pair("sessionId", session.sessionId);
            entries[11] = new Pair("connectedAtMs", session.connectedAtMs);
            entries[12] = new Pair("nextAttemptAtMs", config.nextAttemptAtMs);
            // True while an attempt holds a token, whether it came from refresh or startRetry.
            entries[13] = new Pair("refreshing", this.inFlightToken != null);
            entries[14] = new Pair("lastError", this.lastError);
            return MapsKt.mapOf(entries);
        }
        return StatusMaps.error("session_mismatch");
    }
}
