package unnamed;

import android.content.Context;

/** The keep-connected flag START_BOOT reads (also KeepConnectedFlag): prefs ztcp-tv-boot, key active. */
public final class BootSettings {
    public static void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("ztcp-tv-boot", 0).edit().putBoolean("active", enabled).apply();
    }

    public static boolean isEnabled(Context context) {
        return context.getSharedPreferences("ztcp-tv-boot", 0).getBoolean("active", false);
    }
}
