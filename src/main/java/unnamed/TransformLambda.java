package unnamed;

import java.util.Locale;
import kotlin.jvm.functions.Function1;

/** Merged lambdas; kind 7 writes a byte as two lowercase hex digits. */
public final class TransformLambda implements Function1 {
    public final int kind;

    public TransformLambda(int kind) {
        this.kind = kind;
    }

    public Object invoke(Object value) {
        return String.format(Locale.ROOT, "%02x", (Byte) value);
    }
}
