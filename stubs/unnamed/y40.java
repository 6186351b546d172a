// Stand-in for a bundled Kotlin coroutines internal: only the members the fragments call.
package unnamed;

import android.os.Handler;

public final class y40 {
    public y40(Handler handler, boolean immediate) {
    }
}
