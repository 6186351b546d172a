/*
 * Creates Handlers that post asynchronous messages, choosing how by API level. When the class
 * loads, it tries to wrap such a handler for the main looper in a y40, and keeps a FailureWrapper
 * instead if that throws.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.lang.reflect.Constructor;

public abstract class HandlerFactory {
    private static volatile Choreographer choreographer;

    static {
        Object result;
        try {
            result = new y40(createHandler(Looper.getMainLooper()), false);
        } catch (Throwable th) {
            result = new FailureWrapper(th);
        }
        y40 mainContext = (y40) (result instanceof FailureWrapper ? null : result);
    }

    /**
     * API 28 and up call Handler.createAsync through reflection. Older releases look up the hidden
     * (Looper, Callback, boolean) constructor and pass true. If that constructor is absent, an
     * ordinary Handler without the async flag is returned. Checked reflection errors escape
     * unchecked through sneakyThrow.
     */
    public static final Handler createHandler(Looper looper) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Class[] parameterTypes = {Looper.class};
                Object invoke = Handler.class.getDeclaredMethod("createAsync", parameterTypes).invoke(null, looper);
                invoke.getClass();
                return (Handler) invoke;
            }
            Constructor<Handler> constructor;
            try {
                constructor = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class);
            } catch (NoSuchMethodException e) {
                return new Handler(looper);
            }
            return constructor.newInstance(looper, null, Boolean.TRUE);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
