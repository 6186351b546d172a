// Stand-in for the native VPN engine (soldaren): the app's answer to getInterfaces.
package soldaren;

public interface NetworkInterfaceIterator {
    boolean hasNext();

    NetworkInterface next();
}
