// Stand-in for a bundled futures library's internals: only the members ServiceBridge calls.
package unnamed;

/** What ServiceBridge.kt's header named ResultCallback: the success and failure ends of a future. */
public interface FutureCallback {
    void onSurface(Object value);

    void onFailure(Throwable error);
}
