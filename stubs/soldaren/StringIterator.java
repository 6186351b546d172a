// Stand-in for the native VPN engine (soldaren): a walk over strings passed between the engine and the app.
package soldaren;

public interface StringIterator {
    boolean hasNext();

    String next();
}
