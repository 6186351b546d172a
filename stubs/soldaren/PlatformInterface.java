// Stand-in for the native VPN engine (soldaren): what the engine asks of the platform (the app implements it).
package soldaren;

public interface PlatformInterface {
    void autoDetectInterfaceControl(int fd);

    void cancelNotification(String identifier, int typeId);

    void checkPlatformShell();

    void clearDNSCache();

    void closeDefaultInterfaceMonitor(InterfaceUpdateListener listener);

    void closeNeighborMonitor(NeighborUpdateListener listener);

    BridgeSession createBridge(BridgeOptions options);

    ConnectionOwner findConnectionOwner(int ipProtocol, String sourceAddress, int sourcePort, String destinationAddress, int destinationPort);

    NetworkInterfaceIterator getInterfaces() throws Exception;

    boolean includeAllNetworks();

    LocalDNSTransport localDNSTransport();

    String lookupSFTPServer();

    PlatformUser lookupUser(String userId);

    ShellSession openShellSession(PlatformUser user, String command, StringIterator env, String workingDir, int width, int height);

    /** The tun file descriptor; 0 means no tunnel. */
    int openTun(TunOptions options) throws Exception;

    String readSystemSSHHostKey();

    WIFIState readWIFIState();

    void registerMyInterface(String name);

    void sendNotification(Notification notification);

    void startDefaultInterfaceMonitor(InterfaceUpdateListener listener);

    void startNeighborMonitor(NeighborUpdateListener listener);

    String tailscaleHostname();

    boolean underNetworkExtension();

    boolean usePlatformAutoDetectInterfaceControl();

    boolean usePlatformBridge();

    boolean usePlatformShell();
}
