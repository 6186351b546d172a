package unnamed;

import java.util.Map;
import kotlin.Pair;
import kotlin.collections.MapsKt;

/** A refused refresh state: accepted false, nativeOwned false and the reason. */
public final class StatusMaps {
    public static Map error(String reason) {
        return MapsKt.mapOf(new Pair[]{new Pair("accepted", Boolean.FALSE), new Pair("nativeOwned", Boolean.FALSE), new Pair("reason", reason)});
    }
}
