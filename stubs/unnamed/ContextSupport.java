// Stand-in for a bundled sync library internal: only the members the fragments call.
package unnamed;

import android.content.Context;

public final class ContextSupport {
    public static Object resolve(Context context) {
        return context;
    }
}
