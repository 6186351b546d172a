package unnamed;

import kotlin.Pair;

/** The VPN consent prompts: the next request code and the start waiting for an answer. */
public final class VpnRequests {
    public int nextRequestCode;
    /** Pair(request code, PendingVpnStart) while a prompt is open, else null. */
    public Object pending;
}
