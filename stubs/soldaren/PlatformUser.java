// Stand-in for the native VPN engine (soldaren): a platform user (the app refuses the shell).
package soldaren;

public final class PlatformUser {
}
