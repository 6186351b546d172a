package unnamed;

import java.net.URI;

/** UriOrigins.originOf under the name ProfileParser uses. */
public final class OriginUtils {
    public static String originOf(URI uri) {
        return UriOrigins.originOf(uri);
    }
}
