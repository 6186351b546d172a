/*
 * Adapts a callback to three input kinds. Kind 0 passes an Integer through, kind 1 turns an s81
 * into a fraction and delivers it as a Double, and any other kind maps a list of ML Kit barcodes
 * through ye0.c. The delegate's return value is ignored, and each branch returns Unit.
 */
package unnamed;

import com.google.mlkit.vision.barcode.common.Barcode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class ResultMapper implements Function1 {
    public final int kind;
    public final Function1 delegate;

    public ResultMapper(int kind, Function1 delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        Unit unit = Unit.INSTANCE;
        Function1 delegate = this.delegate;
        switch (kind) {
            case 0: {
                Integer num = (Integer) value;
                // getClass throws on null, so a null value never reaches the delegate.
                num.getClass();
                delegate.invoke(num);
                return unit;
            }
            case 1: {
                // The explicit value if present, else where a lies between b and c on a
                // reciprocal scale, clamped to [0, 1].
                s81 image = (s81) value;
                Float override = image.d;
                float f = 0.0f;
                float computed = 0.0f;
                if (override != null) {
                    computed = override.floatValue();
                } else {
                    float a = image.a;
                    float b = image.b;
                    float c = image.c;
                    // The x22.a tests run in order, on b - c and a, then a - c, then a - b, and
                    // the first one that passes fixes the result before any division happens.
                    if (x22.a(b - c) || x22.a(a)) {
                        computed = 0.0f;
                    } else if (x22.a(a - c)) {
                        computed = 1.0f;
                    } else if (x22.a(a - b)) {
                        computed = 0.0f;
                    } else {
                        // Example: with a=2, b=1, c=4, f2=1, f3=0.5 and f4=0.25, so
                        // (1-0.5)/(1-0.25) gives about 0.667.
                        float f2 = 1.0f / b;
                        float f3 = 1.0f / a;
                        float f4 = 1.0f / c;
                        computed = (f2 - f3) / (f2 - f4);
                        // Example: a=0.5, b=1, c=4 gives (1-2)/(1-0.25), about -1.33, which is
                        // clamped to 0.
                        if (computed < 0.0f) {
                            computed = 0.0f;
                        } else if (computed > 1.0f) {
                            computed = 1.0f;
                        }
                    }
                }
                f = computed;
                // The float result is widened to a Double before it is delivered.
                delegate.invoke(Double.valueOf(f));
                return unit;
            }
            default: {
                List barcodes = (List) value;
                barcodes.getClass();
                // The list is presized to the input's size; each element must be a Barcode,
                // otherwise the cast throws.
                ArrayList list = new ArrayList(CollectionsKt.collectionSizeOrDefault(barcodes, 10));
                Iterator it = barcodes.iterator();
                while (it.hasNext()) {
                    Barcode barcode = (Barcode) it.next();
                    barcode.getClass();
                    list.add(ye0.c(barcode));
                }
                delegate.invoke(list);
                return unit;
            }
        }
    }
}
