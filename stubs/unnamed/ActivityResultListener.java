package unnamed;

import android.content.Intent;

/** Stand-in for the Flutter embedding's activity-result listener; true claims the result. */
public interface ActivityResultListener {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
