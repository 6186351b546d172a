// Stand-in for the native VPN engine (soldaren): connection events sent to command clients (the stand-in sends none).
package soldaren;

public final class ConnectionEvents {
}
