// Stand-in for the native VPN engine (soldaren): a platform shell session (the app refuses the shell).
package soldaren;

public final class ShellSession {
}
