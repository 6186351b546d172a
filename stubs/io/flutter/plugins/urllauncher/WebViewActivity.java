package io.flutter.plugins.urllauncher;

import android.app.Activity;

/** Stand-in for the URL launcher plug-in's in-app WebView activity: a plain activity. */
public final class WebViewActivity extends Activity {
}
