// Stand-in for a bundled state library internal: only the members the fragments call.
package unnamed;

public class dh {
}
