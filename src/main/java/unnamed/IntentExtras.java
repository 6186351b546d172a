package unnamed;

import android.content.Intent;

/** API 33+: the installer's confirmation intent (EXTRA_INTENT), read with its type. */
public final class IntentExtras {
    public static Object parcelableExtra(Intent intent) {
        return intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    }
}
