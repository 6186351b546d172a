// Stand-in for a bundled encoder library internal: only the members the fragments call.
package unnamed;

public interface eh0 {
    void encode(Object value, Object context);
}
