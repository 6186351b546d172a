package unnamed;

/** The broadcast ZtcpBootReceiver answers. */
public final class BootActions {
    public static final String BOOT_COMPLETED = "android.intent.action.BOOT_COMPLETED";
}
