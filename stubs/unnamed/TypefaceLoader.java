// Stand-in for a bundled fonts library's internals: only the members ServiceBridge calls.
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.LruCache;

public final class TypefaceLoader {
    public static final LruCache<String, Typeface> cache = new LruCache<>(16);
    public static final TypefaceLoader impl = new TypefaceLoader();

    public static String createCacheKey(Resources resources, int resourceId, String path, int cookie, int style) {
        return resources.getResourcePackageName(resourceId) + '-' + path + '-' + cookie + '-' + resourceId + '-' + style;
    }

    public static Typeface createFromFamily(Context context, Object family, Resources resources, int resourceId, String path,
            int cookie, int style, FontCallback callback) {
        callback.onFailed();
        return null;
    }

    public Typeface createFromResourcesFile(Context context, Resources resources, int resourceId, String path, int style) {
        return null;
    }
}
