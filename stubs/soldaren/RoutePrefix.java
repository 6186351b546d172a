// Stand-in for the native VPN engine (soldaren): an address with its prefix length, as in "172.19.0.1/30".
package soldaren;

public final class RoutePrefix {
    private final String address;
    private final int prefix;

    public RoutePrefix(String address, int prefix) {
        this.address = address;
        this.prefix = prefix;
    }

    /** "a/n"; without "/n" the prefix is the whole address (32 or 128). */
    public static RoutePrefix parse(String text) {
        int slash = text.indexOf('/');
        if (slash < 0) return new RoutePrefix(text, text.indexOf(':') >= 0 ? 128 : 32);
        return new RoutePrefix(text.substring(0, slash), Integer.parseInt(text.substring(slash + 1).trim()));
    }

    public String address() { return address; }

    public int prefix() { return prefix; }
}
