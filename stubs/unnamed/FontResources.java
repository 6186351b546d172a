// Stand-in for a bundled fonts library's internals: only the members ServiceBridge calls.
package unnamed;

import android.util.TypedValue;

public final class FontResources {
    public static final ThreadLocal<TypedValue> TYPED_VALUES = new ThreadLocal<>();
}
