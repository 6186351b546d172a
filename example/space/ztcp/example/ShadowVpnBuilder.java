package space.ztcp.example;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Plays the device's VPN interface under Robolectric. The builder's address, route and DNS calls
 * are recorded (the real ones need InetAddress.parseNumericAddress, which Robolectric lacks), and
 * establish() answers a descriptor on a named pipe that the host writes packets into; the VPN
 * network then becomes the active network.
 */
@Implements(VpnService.Builder.class)
public class ShadowVpnBuilder {
    public static final List<String> addresses = new CopyOnWriteArrayList<>();
    public static final List<String> routes = new CopyOnWriteArrayList<>();
    public static final List<String> dnsServers = new CopyOnWriteArrayList<>();
    public static volatile File pipe;
    /** When set, establish() answers null as a device that refuses the interface would. */
    public static volatile boolean refuse;

    @RealObject
    private VpnService.Builder builder;

    public static void reset() {
        addresses.clear();
        routes.clear();
        dnsServers.clear();
        pipe = null;
        refuse = false;
    }

    @Implementation
    protected VpnService.Builder addAddress(String address, int prefixLength) {
        addresses.add(address + "/" + prefixLength);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addRoute(String address, int prefixLength) {
        routes.add(address + "/" + prefixLength);
        return builder;
    }

    @Implementation
    protected VpnService.Builder addDnsServer(String address) {
        dnsServers.add(address);
        return builder;
    }

    @Implementation
    protected ParcelFileDescriptor establish() throws IOException, InterruptedException {
        if (refuse) return null;
        File fifo = new File(Files.createTempDirectory("tun").toFile(), "tun0");
        if (new ProcessBuilder("mkfifo", fifo.getPath()).start().waitFor() != 0) {
            throw new IOException("mkfifo failed");
        }
        // Opened read-write, so writers never wait for a reader.
        ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(fifo, ParcelFileDescriptor.MODE_READ_WRITE);
        pipe = fifo;
        vpnActive();
        return descriptor;
    }

    /** Device side: apps send these bytes into the VPN interface. */
    public static void write(byte[] bytes) throws IOException {
        File fifo = pipe;
        if (fifo == null) throw new IOException("no VPN interface established");
        try (FileOutputStream out = new FileOutputStream(fifo)) {
            out.write(bytes);
        }
    }

    /** Makes a VPN network the active one, as the system does once the interface is up. */
    public static void vpnActive() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Network network = ShadowNetwork.newInstance(ConnectivityManager.TYPE_VPN);
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_VPN, 0, true, NetworkInfo.State.CONNECTED);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).addNetwork(network, info);
        shadowOf(manager).setNetworkCapabilities(network, capabilities);
        shadowOf(manager).setActiveNetworkInfo(info);
    }
}
