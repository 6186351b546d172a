package unnamed;

import android.app.ActivityOptions;

import java.lang.reflect.Method;

/** API 36 launch option for a Custom Tab; looked up at run time since this builds against SDK 35. */
public final class ActivityOptionsApi36 {
    public static void setBackgroundInteractionAllowed(ActivityOptions options, boolean allowed) {
        try {
            Method m = ActivityOptions.class.getMethod("setAllowPassThroughOnTouchOutside", boolean.class);
            m.invoke(options, allowed);
        } catch (ReflectiveOperationException e) {
            // Older platforms lack the option; the tab opens without it.
        }
    }
}
