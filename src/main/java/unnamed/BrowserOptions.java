package unnamed;

import java.util.Map;

/** How ServiceBridge.openUrl opens a page: the request headers and the WebView's settings. */
public final class BrowserOptions {
    public final boolean enableJavaScript;
    public final boolean enableDomStorage;
    public final Map<String, String> headers;

    public BrowserOptions(boolean enableJavaScript, boolean enableDomStorage, Map<String, String> headers) {
        this.enableJavaScript = enableJavaScript;
        this.enableDomStorage = enableDomStorage;
        this.headers = headers;
    }
}
