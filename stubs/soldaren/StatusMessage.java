// Stand-in for the native VPN engine (soldaren): the traffic counters sent to command clients.
package soldaren;

public final class StatusMessage {
    private final boolean trafficAvailable;
    private final long uplink;
    private final long downlink;
    private final long uplinkTotal;
    private final long downlinkTotal;

    public StatusMessage(boolean trafficAvailable, long uplink, long downlink, long uplinkTotal, long downlinkTotal) {
        this.trafficAvailable = trafficAvailable;
        this.uplink = uplink;
        this.downlink = downlink;
        this.uplinkTotal = uplinkTotal;
        this.downlinkTotal = downlinkTotal;
    }

    public boolean getTrafficAvailable() { return trafficAvailable; }
    /** Bytes per second over the last interval. */
    public long getUplink() { return uplink; }
    public long getDownlink() { return downlink; }
    public long getUplinkTotal() { return uplinkTotal; }
    public long getDownlinkTotal() { return downlinkTotal; }
}
