package unnamed;

import java.util.Map;

/** Stand-in for the Flutter method call: V the method name, u(key) an argument of a Map. */
public final class pd0 {
    public final Object V;
    public final Object arguments;

    public pd0(String method, Object arguments) {
        V = method;
        this.arguments = arguments;
    }

    public Object u(String key) {
        if (arguments == null) return null;
        if (arguments instanceof Map) return ((Map<?, ?>) arguments).get(key);
        throw new ClassCastException();
    }
}
