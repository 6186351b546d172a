// Stand-in for a bundled camera library internal: only the members the fragments call.
package unnamed;

import android.graphics.Rect;
import java.util.List;
import java.util.Set;

public interface qd {
    hf0 C();

    void F(x0 callback);

    hf0 G();

    Set J();

    Set P();

    boolean Q();

    int a();

    int b();

    boolean c();

    String g();

    hf0 h();

    int i(int p);

    Object k();

    boolean m();

    qd r();

    tm0 s();

    List x(int p);

    Rect z();

    int size();

    String getLabel();

    int sizeAt(int level);
}
