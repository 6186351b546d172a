package unnamed;

import android.content.Context;

/** The keep-connected flag START_BOOT reads: prefs ztcp-tv-boot, key active. */
public final class BootSettings {
    public static void setEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("ztcp-tv-boot", Context.MODE_PRIVATE).edit().putBoolean("active", enabled).apply();
    }
}
