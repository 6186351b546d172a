package unnamed;

import android.content.Context;

import com.example.ztcp_core.ZtcpVpnService;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** The refresh manager's view of the VPN service: its session, its core and the profile file. */
public final class ServiceHost {
    public final ZtcpVpnService service;

    public ServiceHost(ZtcpVpnService service) {
        this.service = service;
    }

    /** Saves the state as the profile file (ProfileState.toJson, encrypted). */
    public boolean saveConfig(ProfileState state) {
        try {
            return writeProfile(service, state.toJson().toString());
        } catch (Throwable e) {
            return false;
        }
    }

    /** Writes the encrypted profile file through a ".new" file, so a reader never sees half a file. */
    public static boolean writeProfile(Context context, String json) throws Exception {
        File file = ProfileStore.getProfileFile(context);
        File next = new File(file.getPath() + ".new");
        try (FileOutputStream out = new FileOutputStream(next)) {
            out.write(ProfileStore.encrypt(json.getBytes(StandardCharsets.UTF_8), ProfileStore.storageKey()));
        }
        return next.renameTo(file);
    }

    /** The connected session of this service, or null unless it is connected. */
    public SessionInfo currentSession() {
        String config = service.connectedConfig;
        if (ZtcpVpnService.instance != service || !"connected".equals(ZtcpVpnService.connectionState) || config == null) {
            return null;
        }
        return new SessionInfo(ZtcpVpnService.activeSessionId, ZtcpVpnService.activeConfigSha256, ZtcpVpnService.activeProfileSha256, config, ZtcpVpnService.stateSinceMillis);
    }

    /** The running core, or null when none runs. */
    public Object runningCore() {
        return service.coreServer;
    }
}
