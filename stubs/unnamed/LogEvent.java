// Stand-in for a bundled encoder library internal: only the members the fragments call.
package unnamed;

public final class LogEvent {
}
