// Stand-in for the native VPN engine (soldaren): overrides for a service start (the stand-in takes none).
package soldaren;

public final class OverrideOptions {
}
