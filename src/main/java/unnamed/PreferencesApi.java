/*
 * Declares the typed put, get, list and remove operations of a key-value preferences store. Each
 * operation takes PreferencesOptions to choose the file. The list-wide operations take an allow
 * list of keys instead of a single key.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The preferences store that ServiceBridge kind 12 serves; a null allow list means every key of a stored type. */
public interface PreferencesApi {
    void putBooleanPreference(String key, boolean value, PreferencesOptions options);

    void putStringPreference(String key, String value, PreferencesOptions options);

    void saveStringPreference(String key, String value, PreferencesOptions options);

    void putLongPreference(String key, long value, PreferencesOptions options);

    void putDoublePreference(String key, double value, PreferencesOptions options);

    /**
     * Only this put declares IOException, so callers must handle a failure to encode the list.
     */
    void putStringListPreference(String key, List<?> value, PreferencesOptions options) throws IOException;

    /**
     * Takes a list of keys, not one key; per the rule above, a null list covers every key of a
     * stored type.
     */
    void removePreferences(List<String> allowList, PreferencesOptions options);

    Map<String, Object> getFilteredPreferences(List<String> allowList, PreferencesOptions options);

    List<String> listFilteredKeys(List<String> allowList, PreferencesOptions options);

    String getStringPreference(String key, PreferencesOptions options);

    /**
     * Boxed return types let an implementation answer null for a key with no value of that type.
     */
    Boolean getBooleanPreference(String key, PreferencesOptions options);

    Double getDoublePreference(String key, PreferencesOptions options);

    Long getLongPreference(String key, PreferencesOptions options);

    ArrayList<String> getStringListPreference(String key, PreferencesOptions options);

    StringListResult getPreferenceValue(String key, PreferencesOptions options);
}
