/*
 * Turns a capture-use bit mask into a list of names separated by "|".
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class CaptureFlagsFormatter {
    /**
     * Bits are tested in the order 4, 1, 2, so flags 7 gives IMAGE_CAPTURE|PREVIEW|VIDEO_CAPTURE.
     * Any other bits are ignored, and 0 gives an empty string.
     */
    public static String flagsToString(int flags) {
        ArrayList arrayList = new ArrayList();
        if ((flags & 4) != 0) {
            arrayList.add("IMAGE_CAPTURE");
        }
        if ((flags & 1) != 0) {
            arrayList.add("PREVIEW");
        }
        if ((flags & 2) != 0) {
            arrayList.add("VIDEO_CAPTURE");
        }
        StringBuilder sb = new StringBuilder();
        Iterator it = arrayList.iterator();
        if (it.hasNext()) {
            // The separator is appended only when another name follows, so the result never ends
            // with "|".
            while (true) {
                sb.append((CharSequence) it.next());
                boolean hasNext = it.hasNext();
                if (!hasNext) {
                    break;
                }
                sb.append((CharSequence) "|");
            }
        }
        return sb.toString();
    }
}
