/*
 * Turns a Kotlin one-argument callback into a method-channel answer: invoke casts its argument to
 * a Map and deliver completes the stored result with it.
 */
package unnamed;

import java.util.Map;
import kotlin.jvm.functions.Function1;

/** Kind 2: answers a refreshProfileNow call with the refresh state map. */
public final class RefreshResultCallback implements Function1 {
    public final MethodResult result;
    public final int kind;

    public RefreshResultCallback(MethodResult result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    public void deliver(Map state) {
        result.success(state);
    }

    @Override
    public Object invoke(Object state) {
        deliver((Map) state);
        // Function1 must return an object, and null stands for no value.
        return null;
    }
}
