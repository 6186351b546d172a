// Stand-in for a bundled camera library internal: only the members the fragments call.
package unnamed;

public interface q41 {
    OptionKey N = new OptionKey();
}
