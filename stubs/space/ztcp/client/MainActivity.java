package space.ztcp.client;

import android.app.Activity;

/** Stand-in for the app's launcher activity (the Flutter host): a plain activity. */
public final class MainActivity extends Activity {
}
