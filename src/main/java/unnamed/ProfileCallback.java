package unnamed;

import com.example.ztcp_core.ZtcpVpnService;
import kotlin.Unit;

/** A saved profile that connected turns the boot flag on and, with refresh metadata, resumes the background refresh. */
public final class ProfileCallback implements Predicate {
    public final StoredProfile profile;
    public final ZtcpVpnService service;
    public final boolean familyAllowed;

    public ProfileCallback(StoredProfile profile, ZtcpVpnService service, boolean familyAllowed) {
        this.profile = profile;
        this.service = service;
        this.familyAllowed = familyAllowed;
    }

    @Override
    public Object test(Object connected) {
        if (Boolean.TRUE.equals(connected)) {
            BootSettings.setEnabled(service, true);
            if (profile != null) {
                ProfileSessionManager manager = service.getTunController();
                ProfileState saved;
                try {
                    saved = ProfileState.parse(ProfileStore.readProfileText(service));
                } catch (Exception e) {
                    saved = null;
                }
                // A stop left the manager inactive with this profile, which importing alone would not resume.
                if (!manager.active) manager.reset(true);
                manager.importProfile(profile.info, ProfileStore.sha256Hex(profile.profileJson), profile.info.profileSha256());
                // A profile that a refresh saved for this start is still to be confirmed to the server.
                if (saved != null && saved.refreshRequired && manager.config != null && manager.active) {
                    manager.applyConfig(new ProfileState(manager.config.configText, manager.config.profile, 0, true, 4));
                    manager.scheduleRetry();
                }
            }
        }
        return Unit.INSTANCE;
    }
}
