// Stand-in for the native VPN engine (soldaren): one member of an outbound group, with its last URL test.
package soldaren;

public final class OutboundGroupItem {
    private final String tag;
    private final String type;
    private final int delay;
    private final long time;

    public OutboundGroupItem(String tag, String type, int delay, long time) {
        this.tag = tag;
        this.type = type;
        this.delay = delay;
        this.time = time;
    }

    public String getTag() { return tag; }
    public String getType() { return type; }
    /** Milliseconds of the last TCP connect test; 0 untested or unanswered. */
    public int getURLTestDelay() { return delay; }
    /** Wall-clock milliseconds of that test; 0 untested. */
    public long getURLTestTime() { return time; }
}
