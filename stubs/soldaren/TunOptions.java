// Stand-in for the native VPN engine (soldaren): the tun interface the engine asks the app to open.
package soldaren;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TunOptions {
    private final int mtu;
    private final boolean autoRoute;
    private final List<RoutePrefix> inet4 = new ArrayList<>();
    private final List<RoutePrefix> inet6 = new ArrayList<>();
    private final List<RoutePrefix> inet4Routes = new ArrayList<>();
    private final List<RoutePrefix> inet6Routes = new ArrayList<>();
    private final List<String> dns = new ArrayList<>();

    /** From a config's tun inbound: address, route_address, auto_route, mtu (default 9000). */
    public TunOptions(JSONObject tun) throws Exception {
        mtu = tun.optInt("mtu", 9000);
        autoRoute = tun.optBoolean("auto_route", false);
        split(tun.optJSONArray("address"), inet4, inet6);
        split(tun.optJSONArray("route_address"), inet4Routes, inet6Routes);
        // The DNS server sits next to the tun's own address, inside its subnet.
        RoutePrefix first = !inet4.isEmpty() ? inet4.get(0) : !inet6.isEmpty() ? inet6.get(0) : null;
        if (first != null) dns.add(nextInSubnet(first));
    }

    private static void split(JSONArray list, List<RoutePrefix> v4, List<RoutePrefix> v6) {
        for (int i = 0; list != null && i < list.length(); i++) {
            RoutePrefix p = RoutePrefix.parse(list.optString(i));
            (p.address().indexOf(':') >= 0 ? v6 : v4).add(p);
        }
    }

    /** The address after p's own when it is still inside p's subnet, else p's own. */
    private static String nextInSubnet(RoutePrefix p) throws Exception {
        byte[] own = InetAddress.getByName(p.address()).getAddress();
        byte[] next = own.clone();
        for (int i = next.length - 1; i >= 0 && ++next[i] == 0; i--) {
        }
        for (int bit = 0; bit < p.prefix(); bit++) {
            if ((((own[bit / 8] ^ next[bit / 8]) >> (7 - bit % 8)) & 1) != 0) return p.address();
        }
        return InetAddress.getByAddress(next).getHostAddress();
    }

    public int getMtu() { return mtu; }
    public boolean getAutoRoute() { return autoRoute; }
    // Each getter answers a fresh walk, so a list can be read twice.
    public RoutePrefixIterator getInet4Address() { return new RoutePrefixIterator(inet4); }
    public RoutePrefixIterator getInet6Address() { return new RoutePrefixIterator(inet6); }
    public RoutePrefixIterator getInet4RouteAddress() { return new RoutePrefixIterator(inet4Routes); }
    public RoutePrefixIterator getInet6RouteAddress() { return new RoutePrefixIterator(inet6Routes); }

    public StringIterator getDnsServerAddress() {
        final Iterator<String> it = dns.iterator();
        return new StringIterator() {
            public boolean hasNext() { return it.hasNext(); }
            public String next() { return it.next(); }
        };
    }
}
