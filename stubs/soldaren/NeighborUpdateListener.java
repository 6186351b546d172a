// Stand-in for the native VPN engine (soldaren): the neighbor monitor's listener (the app refuses the monitor).
package soldaren;

public interface NeighborUpdateListener {
}
