package unnamed;

import android.content.Context;

/** Stand-in for the Flutter embedding's plug-in binding: the application context and the messenger. */
public final class zy {
    public final Context a;
    public final z7 c;

    public zy(Context context, z7 messenger) {
        a = context;
        c = messenger;
    }
}
