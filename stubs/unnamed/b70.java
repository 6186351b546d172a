// Stand-in for a bundled coroutines library (an incomplete job state) internal: only the members the fragments call.
package unnamed;

public interface b70 {
}
