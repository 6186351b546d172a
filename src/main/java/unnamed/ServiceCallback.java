package unnamed;

import com.example.ztcp_core.ZtcpVpnService;
import kotlin.Unit;

/** Kind 7: a START that connected is saved as the profile (for the tile, START_SAVED and boot) and turns the boot flag on. */
public final class ServiceCallback implements Predicate {
    public final int kind;
    public final StartRequest request;
    public final ZtcpVpnService service;

    public ServiceCallback(int kind, StartRequest request, ZtcpVpnService service) {
        this.kind = kind;
        this.request = request;
        this.service = service;
    }

    @Override
    public Object test(Object connected) {
        if (Boolean.TRUE.equals(connected)) {
            ProfileStore.saveProfile(service, request.config, request.refresh);
            BootSettings.setEnabled(service, true);
        }
        return Unit.INSTANCE;
    }
}
