// Stand-in for a bundled Play services / data transport internal: only the members the fragments call.
package unnamed;

public final class ve1 {
    public static final vv[] b = new vv[0];
}
