// Stand-in for the VPN engine's (soldaren) local DNS transport interface, which the app implements.
package soldaren;

public interface LocalDNSTransport {
    // False: the engine asks for names (lookup), not raw DNS messages.
    boolean raw();

    // The addresses of domain, one a line; network is "ip", "ip4" or "ip6".
    String lookup(String network, String domain) throws Exception;
}
