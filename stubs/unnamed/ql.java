// Stand-in for a bundled window and frame-metrics library (a consumer) internal: only the members the fragments call.
package unnamed;

public interface ql {
    void accept(Object value);
}
