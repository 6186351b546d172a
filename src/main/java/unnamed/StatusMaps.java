package unnamed;

import java.util.Map;

/** A refused refresh state: accepted false, nativeOwned false and the reason. */
public final class StatusMaps {
    public static Map error(String reason) {
        return MapUtils.mapOf(new Tuple2[]{new Tuple2("accepted", Boolean.FALSE), new Tuple2("nativeOwned", Boolean.FALSE), new Tuple2("reason", reason)});
    }
}
