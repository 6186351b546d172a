package unnamed;

import android.content.Context;

/** Stand-in for the Flutter embedding's plug-in binding: the application context and the messenger. */
public final class FlutterPluginBinding {
    public final Context applicationContext;
    public final BinaryMessenger binaryMessenger;

    public FlutterPluginBinding(Context context, BinaryMessenger messenger) {
        applicationContext = context;
        binaryMessenger = messenger;
    }
}
