// Stand-in for a bundled coroutines library (a three-argument function) internal: only the members the fragments call.
package unnamed;

public interface j20 {
    Object b(Object first, Object second, Object third);
}
