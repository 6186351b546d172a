// Stand-in for the native VPN engine (soldaren): log lines sent to command clients (the stand-in sends none).
package soldaren;

public interface LogIterator {
}
