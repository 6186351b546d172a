// Stand-in for a bundled fonts library's internals: only the members ServiceBridge calls.
package unnamed;

import android.content.res.Resources;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public final class FontXmlParser {
    public static Object parse(XmlPullParser parser, Resources resources) throws XmlPullParserException, IOException {
        return null;
    }
}
