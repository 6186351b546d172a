package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/** Stand-in for the Flutter embedding's activity binding: the activity and its result listeners. */
public final class ActivityBinding implements ActivityPluginBinding {
    public final Activity activity;
    public final Set<ActivityResultListener> activityResultListeners = new LinkedHashSet<>();

    public ActivityBinding(Activity activity) {
        this.activity = activity;
    }

    /** Host side: hands an activity result to the listeners until one claims it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityResultListener listener : new ArrayList<>(activityResultListeners)) {
            if (listener.onActivityResult(requestCode, resultCode, data)) return true;
        }
        return false;
    }
}
