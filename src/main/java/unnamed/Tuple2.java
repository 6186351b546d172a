package unnamed;

/** Kotlin's Pair; ni0 is the same pair under its short name. */
public class Tuple2 {
    public final Object first;
    public final Object second;

    public Tuple2(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
