// Stand-in for the native VPN engine (soldaren): one network interface the app reports.
package soldaren;

public final class NetworkInterface {
    public int index;
    public int mtu;
    public String name;
    /** 0 Wi-Fi, 1 cellular, 2 Ethernet, 3 other. */
    public int type;
    public int flags;
    public boolean metered;
    public StringIterator dnsServer;
    public StringIterator addresses;

    public void setIndex(int index) { this.index = index; }
    public void setMTU(int mtu) { this.mtu = mtu; }
    public void setName(String name) { this.name = name; }
    public void setType(int type) { this.type = type; }
    public void setFlags(int flags) { this.flags = flags; }
    public void setMetered(boolean metered) { this.metered = metered; }
    public void setDNSServer(StringIterator dnsServer) { this.dnsServer = dnsServer; }
    public void setAddresses(StringIterator addresses) { this.addresses = addresses; }
}
