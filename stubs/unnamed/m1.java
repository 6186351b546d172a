// Stand-in for a bundled camera pipe library (lambdas merged under one class, chosen by kind) internal: only the members the fragments call.
package unnamed;

import kotlin.jvm.functions.Function0;

public final class m1 implements Function0 {
    public m1(int kind, Object target) {
    }

    @Override
    public Object invoke() {
        return null;
    }
}
