package unnamed;

/** A stored value's list form; jsonEncodedValue is the whole stored string for the JSON form, else null. */
public final class StringListResult {
    public final String jsonEncodedValue;
    public final StringListEncoding type;

    public StringListResult(String jsonEncodedValue, StringListEncoding type) {
        this.jsonEncodedValue = jsonEncodedValue;
        this.type = type;
    }
}
