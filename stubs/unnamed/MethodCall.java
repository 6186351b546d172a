package unnamed;

import java.util.Map;

/** Stand-in for the Flutter method call: the method name and an argument of a Map by key. */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    public Object argument(String key) {
        if (arguments == null) return null;
        if (arguments instanceof Map) return ((Map<?, ?>) arguments).get(key);
        throw new ClassCastException();
    }
}
