package unnamed;

import java.util.Map;

/** A refused refresh state: accepted false, nativeOwned false and the reason. */
public final class StatusMaps {
    public static Map error(String reason) {
        return ad0.c(new ni0[]{new ni0("accepted", Boolean.FALSE), new ni0("nativeOwned", Boolean.FALSE), new ni0("reason", reason)});
    }
}
