package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/** Stand-in for the Flutter embedding's activity binding: the activity and its result listeners. */
public final class gy implements i1 {
    public final Activity a;
    public final Set<ce0> c = new LinkedHashSet<>();

    public gy(Activity activity) {
        a = activity;
    }

    /** Host side: hands an activity result to the listeners until one claims it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ce0 listener : new ArrayList<>(c)) {
            if (listener.onActivityResult(requestCode, resultCode, data)) return true;
        }
        return false;
    }
}
