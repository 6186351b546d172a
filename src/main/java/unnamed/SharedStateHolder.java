/*
 * Subclass of dh that holds one kb2, created along with each holder.
 */
package unnamed;

public final class SharedStateHolder extends dh {
    public final kb2 state = new kb2();
}
