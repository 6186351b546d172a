// Stand-in for a bundled Play services / data transport internal: only the members the fragments call.
package unnamed;

public enum ResponseStatus {
}
