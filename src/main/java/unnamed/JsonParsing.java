/*
 * Parses JSON text with org.json, either requiring an object or accepting any single JSON value.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/** JSON text to a JSONObject, or to any JSON value. */
public final class JsonParsing {
    public static JSONObject parseObject(String text) throws JSONException {
        return new JSONObject(text);
    }

    public static Object parse(String text) throws JSONException {
        JSONTokener tokener = new JSONTokener(text);
        Object value = tokener.nextValue();
        // nextClean returns 0 only at end of input, so text after the first value, such as "1 2",
        // is rejected.
        if (tokener.nextClean() != 0) {
            throw new JSONException("Trailing data in " + text);
        }
        return value;
    }
}
