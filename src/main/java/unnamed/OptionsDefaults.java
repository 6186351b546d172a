package unnamed;

/** A use case's output options, read by ServiceBridge kind 6 when it picks output sizes. */
public interface OptionsDefaults {
    /** Sizes given by the app, returned as they are. */
    OptionKey OPTION_CUSTOM_SIZES = new OptionKey();
    OptionKey OPTION_SIZE_SELECTOR = new OptionKey();
    /** A list of Pair(format, Size[]) that replaces the camera's sizes for that format. */
    OptionKey OPTION_SUPPORTED_SIZES = new OptionKey();
    OptionKey OPTION_MAX_SIZE = new OptionKey();
    OptionKey OPTION_DEFAULT_SIZE = new OptionKey();
    /** 0 for 4:3, 1 for 16:9. */
    OptionKey OPTION_TARGET_RATIO = new OptionKey();
    /** The wanted size in the display's orientation. */
    OptionKey OPTION_TARGET_SIZE = new OptionKey();
    /** The target's Surface rotation, 0 to 3. */
    OptionKey ROTATION = new OptionKey();

    Object retrieveOptionOrDefault(OptionKey key, Object fallback);

    boolean containsOption(OptionKey key);

    default Object retrieveOption(OptionKey key) {
        if (!containsOption(key)) {
            throw new IllegalArgumentException("Option does not exist");
        }
        return retrieveOptionOrDefault(key, null);
    }

    default int getRotation(int fallback) {
        return (Integer) retrieveOptionOrDefault(ROTATION, fallback);
    }
}
