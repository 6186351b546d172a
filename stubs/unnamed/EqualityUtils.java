// Stand-in for a bundled Play services / data transport internal: only the members the fragments call.
package unnamed;

import java.util.Objects;

public final class EqualityUtils {
    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
