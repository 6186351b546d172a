// Stand-in for a bundled fonts library's internals: only the members ServiceBridge calls.
package unnamed;

public interface FontCallback {
    void onFailed();
}
