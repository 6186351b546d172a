// Stand-in for a bundled camera library internal: only the members the fragments call.
package unnamed;

public final class TargetOptions {
    public static final OptionKey TARGET_CLASS = new OptionKey();
    public static final OptionKey TARGET_NAME = new OptionKey();
}
