// Stand-in for a bundled window insets library internal: only the members the fragments call.
package unnamed;

public final class WindowInsetsHost {
}
