package unnamed;

import java.net.URI;
import java.util.Locale;

/** The origin of a URI: scheme://host, with :port unless it is the default 443 or unset. */
public final class UriOrigins {
    public static String originOf(URI uri) {
        String scheme = uri.getScheme().toLowerCase(Locale.ROOT);
        String host = uri.getHost().toLowerCase(Locale.ROOT);
        int port = uri.getPort();
        return port > 0 && port != 443 ? scheme + "://" + host + ":" + port : scheme + "://" + host;
    }
}
