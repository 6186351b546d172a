package unnamed;

/** Custom Tabs settings for ServiceBridge.openUrl. */
public final class CustomTabOptions {
    public final boolean showTitle;

    public CustomTabOptions(boolean showTitle) {
        this.showTitle = showTitle;
    }
}
