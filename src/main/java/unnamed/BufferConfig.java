/*
 * Holds one camera's name, lens facing, sensor rotation and the output sizes of each image format,
 * and answers the qd interface from those fields. The constructor keeps the given map itself, and
 * every size lookup reads that map when it is called. Among the qd members, g and getLabel return
 * the name, r returns this instance and x forwards to getSupportedSizes. The others return fixed
 * values: null, zero, false or an empty set.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Size;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A camera as ServiceBridge kind 6 sees it: name, lens facing, sensor rotation and the output sizes
 * of each image format. The other qd members answer plainly; no job reads them.
 */
public final class BufferConfig implements qd {
    public static final int FACING_BACK = 1;

    public final String name;
    public final int facing;
    public final int rotationDegrees;
    public final Map<Integer, List<Size>> sizes;

    public BufferConfig(String name, int facing, int rotationDegrees, Map<Integer, List<Size>> sizes) {
        this.name = name;
        this.facing = facing;
        this.rotationDegrees = rotationDegrees;
        this.sizes = sizes;
    }

    public String getName() {
        return name;
    }

    public int getFacing() {
        return facing;
    }

    public int getRotationDegrees() {
        return rotationDegrees;
    }

    /**
     * A format with no entry gives an empty list, never null. A listed format gives back the map's
     * own list, so callers must not change it.
     */
    public List<Size> getSupportedSizes(int format) {
        List<Size> list = sizes.get(format);
        return list == null ? Collections.<Size>emptyList() : list;
    }

    @Override public hf0 C() { return null; }
    @Override public void F(x0 callback) { }
    @Override public hf0 G() { return null; }
    @Override public Set J() { return Collections.emptySet(); }
    @Override public Set P() { return Collections.emptySet(); }
    @Override public boolean Q() { return false; }
    @Override public int a() { return 0; }
    @Override public int b() { return 0; }
    @Override public boolean c() { return false; }
    @Override public String g() { return name; }
    @Override public hf0 h() { return null; }
    @Override public int i(int p) { return 0; }
    @Override public Object k() { return null; }
    @Override public boolean m() { return false; }
    @Override public qd r() { return this; }
    @Override public tm0 s() { return null; }
    /**
     * Forwards to getSupportedSizes, so an unlisted format also gives an empty list here.
     */
    @Override public List x(int p) { return getSupportedSizes(p); }
    @Override public Rect z() { return null; }
    @Override public int size() { return 0; }
    @Override public String getLabel() { return name; }
    @Override public int sizeAt(int level) { return 0; }
}
