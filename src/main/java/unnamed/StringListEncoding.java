package unnamed;

/** How a stored string holds a list, told apart by its prefix (see ServiceBridge.getPreferenceValue). */
public enum StringListEncoding {
    PLATFORM_ENCODED,
    JSON_ENCODED,
    UNEXPECTED_STRING
}
