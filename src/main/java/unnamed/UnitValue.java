package unnamed;

/** Kotlin's Unit under another name (Unit and r21 are the others). */
public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();
}
