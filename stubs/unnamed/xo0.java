// Stand-in for the Kotlin Result failure holder: only the members the fragments call.
package unnamed;

public final class xo0 {
    public xo0(Throwable a) {
    }
}
