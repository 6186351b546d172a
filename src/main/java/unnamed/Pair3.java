package unnamed;

/** Kotlin's Pair under a third name: a Tuple2. */
public final class Pair3 extends Tuple2 {
    public Pair3(Object first, Object second) {
        super(first, second);
    }
}
