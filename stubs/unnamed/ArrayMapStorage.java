// Stand-in for a bundled collection library's array map: only the members the fragments call.
package unnamed;

import java.util.ArrayList;

public final class ArrayMapStorage {
    public final ArrayList<Object> keys = new ArrayList<>();
    public final ArrayList<Object> values = new ArrayList<>();
    public int size;

    public Object keyAt(int index) {
        return keys.get(index);
    }

    public Object valueAt(int index) {
        return values.get(index);
    }

    public Object setValueAt(int index, Object value) {
        return values.set(index, value);
    }

    public void removeAt(int index) {
        keys.remove(index);
        values.remove(index);
        size--;
    }
}
