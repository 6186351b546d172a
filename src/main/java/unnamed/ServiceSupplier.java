package unnamed;

import android.net.ConnectivityManager;
import android.util.Log;

import com.example.ztcp_core.ZtcpVpnService;
import kotlin.jvm.functions.Function0;

/**
 * The service's lazy parts. Kind 0: the scheduler and its job registry; 1: the profile refresh
 * manager; 2: a guard TUN that routes everything and is never read; 3: the ConnectivityManager.
 */
public final class ServiceSupplier implements Function0 {
    public final ZtcpVpnService service;
    public final int kind;

    public ServiceSupplier(ZtcpVpnService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                return new ConnectionRegistry(service);
            case 1:
                return new ProfileSessionManager(new ServiceHost(service), new HttpFetcher(new ConnectionFactory(0, null), new Provider(12)));
            case 2:
                try {
                    return service.new Builder().setSession("ZTCP").addAddress("10.255.255.1", 32)
                            .addRoute("0.0.0.0", 0).addRoute("::", 0).establish();
                } catch (Throwable e) {
                    Log.w("ZtcpVpnService", "guard TUN failed", e);
                    return null;
                }
            default:
                return service.getSystemService(ConnectivityManager.class);
        }
    }
}
