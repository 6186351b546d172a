package unnamed;

/** Kotlin's Unit. */
public final class r21 {
    public static final r21 a = new r21();
}
