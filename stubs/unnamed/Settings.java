// Stand-in for a bundled item library internal: only the members the fragments call.
package unnamed;

public final class Settings {
}
