// Stand-in for the native VPN engine (soldaren): the system proxy state the app answers (unused by the stand-in).
package soldaren;

public final class SystemProxyStatus {
}
