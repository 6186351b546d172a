package unnamed;

import java.util.List;

import soldaren.StringIterator;

/** A number with a value: kind 7 walks a list of strings for the core; HttpFetcher answers (interval hours, body). */
public final class VpnRequestCodes implements StringIterator {
    public final int kind;
    public final Object value;
    private int index;

    public VpnRequestCodes(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    public boolean hasNext() {
        return index < ((List) value).size();
    }

    public String next() {
        return (String) ((List) value).get(index++);
    }
}
