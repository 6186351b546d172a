package unnamed;

import android.content.Context;
import android.content.Intent;

/** API 26+: a start the service must answer with a foreground notice. */
public final class ServiceStarter {
    public static void start(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
