// Stand-in for the native VPN engine (soldaren): the owner of a connection (the app refuses lookups).
package soldaren;

public final class ConnectionOwner {
}
