/*
 * Follows the system's default network and passes its interface name, index and metered flag to
 * the core's listener, or an empty interface when that network is lost. Each report first goes
 * through take, which holds the shared MonitorState lock. It drops callbacks from a monitor whose
 * generation is no longer current. It also records a changed network on the service and bumps the
 * epoch.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.example.ztcp_core.ZtcpVpnService;

import kotlin.jvm.internal.Intrinsics;
import soldaren.InterfaceUpdateListener;

/** Reports the underlying default network's interface to the core while its generation is the current monitor's. */
public final class InterfaceMonitorCallback extends ConnectivityManager.NetworkCallback {
    public final long generation;
    public final ZtcpVpnService service;
    public final InterfaceUpdateListener listener;

    public InterfaceMonitorCallback(long generation, ZtcpVpnService service, InterfaceUpdateListener listener) {
        this.generation = generation;
        this.service = service;
        this.listener = listener;
    }

    // True while this monitor is current; a changed network bumps the epoch.
    private boolean take(Network network) {
        MonitorState state = ZtcpVpnService.monitorLock;
        synchronized (state) {
            // A newer monitor has replaced this one, so this callback reports nothing.
            if (state.generation != generation) return false;
            if (!Intrinsics.areEqual(network, service.defaultNetwork)) {
                service.defaultNetwork = network;
                state.notifyChanged();
            }
            return true;
        }
    }

    @Override
    public void onAvailable(Network network) {
        report(network, service.connectivityManager().getLinkProperties(network));
    }

    @Override
    public void onLinkPropertiesChanged(Network network, LinkProperties properties) {
        report(network, properties);
    }

    @Override
    public void onLost(Network network) {
        // Only the loss of the network last recorded as default clears it; take(null) then sets
        // defaultNetwork to null and bumps the epoch before the empty interface with index -1 is
        // sent.
        if (Intrinsics.areEqual(network, service.defaultNetwork) && take(null)) {
            listener.updateDefaultInterface("", -1, false, false);
        }
    }

    private void report(Network network, LinkProperties properties) {
        String name = properties != null ? properties.getInterfaceName() : null;
        if (name == null || !take(network)) return;
        int index = -1;
        try {
            // getByName returns null for an unknown name; getIndex then throws, and the catch
            // keeps index at -1, as it does for any other failure.
            index = java.net.NetworkInterface.getByName(name).getIndex();
        } catch (Exception ignored) {
        }
        NetworkCapabilities capabilities = service.connectivityManager().getNetworkCapabilities(network);
        // Metered when the NOT_METERED capability is missing; with no capabilities at all the
        // network counts as not metered.
        boolean expensive = capabilities != null && !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
        listener.updateDefaultInterface(name, index, expensive, false);
    }
}
