/*
 * Processor holding one Source; passing a null Source throws NullPointerException.
 */
package unnamed;

public final class WrappedSource implements Processor {
    public final Source source;

    public WrappedSource(Source source) {
        source.getClass();
        this.source = source;
    }
}
