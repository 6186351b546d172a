/*
 * Concrete subclass of dt1 that adds no members of its own.
 */
package unnamed;

public final class DefaultComponent extends dt1 {
}
