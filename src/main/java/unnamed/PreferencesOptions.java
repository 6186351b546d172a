package unnamed;

/** Which preferences file a call uses; a null fileName selects the app's default preferences file. */
public final class PreferencesOptions {
    public final String fileName;

    public PreferencesOptions(String fileName) {
        this.fileName = fileName;
    }
}
