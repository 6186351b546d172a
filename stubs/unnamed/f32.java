// Stand-in for a bundled Guava library (Preconditions) internal: only the members the fragments call.
package unnamed;

import java.util.Objects;

public final class f32 {
    public static int a(int index, int size) {
        return Objects.checkIndex(index, size);
    }
}
