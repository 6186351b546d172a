// Stand-in for a bundled item library internal: only the members the fragments call.
package unnamed;

public final class Request {
    public Object config;
    public Payload payload;

    public static final class Payload {
        public String text() {
            return null;
        }
    }
}
