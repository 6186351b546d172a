package unnamed;

/** Kotlin's Unit. */
public final class Unit {
    public static final Unit INSTANCE = new Unit();
}
