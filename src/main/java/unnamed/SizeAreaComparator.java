package unnamed;

import android.util.Size;

import java.util.Comparator;

/** Orders sizes by area, smallest first, or largest first when reversed. */
public final class SizeAreaComparator implements Comparator<Size> {
    public final boolean reversed;

    public SizeAreaComparator(boolean reversed) {
        this.reversed = reversed;
    }

    @Override
    public int compare(Size a, Size b) {
        int c = Integer.compare(SizeUtil.getArea(a), SizeUtil.getArea(b));
        return reversed ? -c : c;
    }
}
