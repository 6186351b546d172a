package unnamed;

import android.app.ActivityOptions;

/** API 34 launch options for a Custom Tab: the browser is not told who launched it. */
public final class ActivityOptionsApi34 {
    public static void configure(ActivityOptions options) {
        options.setShareIdentityEnabled(false);
    }
}
