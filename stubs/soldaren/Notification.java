// Stand-in for the native VPN engine (soldaren): a notification the engine asks the app to show.
package soldaren;

public final class Notification {
}
