package unnamed;

import android.net.Network;

import com.example.ztcp_core.ZtcpVpnService;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;

import soldaren.LocalDNSTransport;

/**
 * Kind 26: the core's local DNS transport (also DnsTransportAdapter). Names are looked up on the
 * underlying default network, so the queries do not loop into the VPN.
 */
public final class DnsTransportFactory implements LocalDNSTransport {
    public final int kind;
    public final ZtcpVpnService service;

    public DnsTransportFactory(int kind, ZtcpVpnService service) {
        this.kind = kind;
        this.service = service;
    }

    public boolean raw() {
        return false;
    }

    /** The addresses of domain, one a line; network "ip4" or "ip6" keeps one family. */
    public String lookup(String network, String domain) throws Exception {
        Network underlying = service.defaultNetwork;
        InetAddress[] addresses = underlying != null ? underlying.getAllByName(domain) : InetAddress.getAllByName(domain);
        StringBuilder out = new StringBuilder();
        for (InetAddress address : addresses) {
            if ("ip4".equals(network) && !(address instanceof Inet4Address)) continue;
            if ("ip6".equals(network) && !(address instanceof Inet6Address)) continue;
            if (out.length() > 0) out.append('\n');
            out.append(address.getHostAddress());
        }
        return out.toString();
    }
}
