// Stand-in for the native VPN engine (soldaren): the Wi-Fi state the app may answer.
package soldaren;

public final class WIFIState {
}
