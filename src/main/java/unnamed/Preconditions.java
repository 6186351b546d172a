/*
 * Always throws IllegalArgumentException with the given message and never returns normally.
 */
package unnamed;

/** Kotlin's require failure. */
public final class Preconditions {
    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }
}
