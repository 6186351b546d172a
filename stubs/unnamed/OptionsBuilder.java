// Stand-in for a bundled library internal: only the members the fragments call.
package unnamed;

public final class OptionsBuilder {
    public Object title, subtitle, description, link, kind, label, enabled, visible, selectable, width, height;
}
