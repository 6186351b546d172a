// Stand-in for a bundled sync library internal: only the members the fragments call.
package unnamed;

public final class Synchronizer {
    public Owner owner;

    public static final class Owner {
        public Object scope;
    }
}
