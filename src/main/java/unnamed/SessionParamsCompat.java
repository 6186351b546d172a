package unnamed;

import android.content.pm.PackageInstaller;

/** Install session settings that exist from Android 12 (API 31). */
public final class SessionParamsCompat {
    public static void applyApi31(PackageInstaller.SessionParams params) {
        // An update of this app by itself may go ahead without a user prompt.
        params.setRequireUserAction(PackageInstaller.SessionParams.USER_ACTION_NOT_REQUIRED);
    }
}
