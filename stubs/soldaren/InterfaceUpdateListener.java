// Stand-in for the VPN engine's (soldaren) default-interface listener, told by the app's monitor.
package soldaren;

public interface InterfaceUpdateListener {
    // An empty name and index -1 mean no default interface.
    void updateDefaultInterface(String interfaceName, int interfaceIndex, boolean isExpensive, boolean isConstrained);
}
