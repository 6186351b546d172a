// Stand-in for a bundled futures library's internals: only the members ServiceBridge calls.
package unnamed;

public interface FutureCompleter {
    boolean set(Object value);

    boolean setException(Throwable error);
}
