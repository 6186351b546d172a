/*
 * Builds an Item from a list of one or two strings plus Settings. newItemFrom takes the base
 * request's payload text and settings, and appends the second request's text only when that
 * request is present.
 */
package unnamed;

import java.util.ArrayList;

public abstract class ItemFactory {
    public static final Item newItem(String str, String str2, Settings settings) {
        ArrayList arraylist = ListBuilders.mutableListOf(new String[]{str});
        if (str2 != null) arraylist.add(str2);
        return new Item(arraylist, settings);
    }

    public static final Item newItemFrom(Request baseRequest, Request newRequest) {
        String nameStr = newRequest != null ? newRequest.payload.text() : null;

        Settings settings = ((Config) baseRequest.config).settings;

        String text = baseRequest.payload.text();
        return newItem(text, nameStr, settings);
    }
}
