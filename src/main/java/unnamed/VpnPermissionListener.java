/*
 * Completes a start that waited for VPN consent. The plugin keeps one pending pair of request code
 * and start, and this listener uses it up when the matching activity result arrives.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

/** Answers the start waiting for VPN consent when the prompt with its request code returns. */
public final class VpnPermissionListener implements ActivityResultListener {
    public final ZtcpCorePlugin plugin;

    public VpnPermissionListener(ZtcpCorePlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        VpnRequests requests = plugin.vpnRequests;
        Pair pending = (Pair) requests.pending;
        // Returning false leaves results for other request codes, or any result with nothing
        // pending, unhandled here.
        if (pending == null || !Intrinsics.areEqual(pending.getFirst(), requestCode)) {
            return false;
        }
        // The pending pair is cleared before answering, so a repeated result finds nothing and the
        // start is answered once.
        requests.pending = null;
        PendingVpnStart start = (PendingVpnStart) pending.getSecond();
        if (resultCode == Activity.RESULT_OK) {
            plugin.startVpnService(start.config, start.sessionId, start.profileSha256, start.refresh);
            start.result.success(null);
        } else {
            // Any result other than RESULT_OK, including a dismissed prompt, fails with
            // VPN_DENIED.
            start.result.error("VPN_DENIED", "VPN permission denied", null);
        }
        return true;
    }
}
