// Stand-in for the native VPN engine (soldaren): the options of a platform bridge (the app refuses bridges).
package soldaren;

public final class BridgeOptions {
}
