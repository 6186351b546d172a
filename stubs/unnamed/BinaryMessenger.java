package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Flutter engine's binary messenger. Channels live in this process and values pass
 * as they are (no codec); the host side invokes methods and listens to event channels here.
 */
public final class BinaryMessenger {
    public final Map<String, Object> handlers = new ConcurrentHashMap<>();

    public void setHandler(String channel, Object handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    /** Host side: a method call; a channel without a handler answers not implemented. */
    public void invoke(String channel, String method, Object arguments, MethodResult result) {
        Object handler = handlers.get(channel);
        if (handler instanceof MethodCallHandler) ((MethodCallHandler) handler).onMethodCall(new MethodCall(method, arguments), result);
        else result.notImplemented();
    }

    /** Host side: starts listening; false when the channel has no stream handler. */
    public boolean listen(String channel, Object arguments, EventSink sink) {
        Object handler = handlers.get(channel);
        if (!(handler instanceof StreamHandler)) return false;
        ((StreamHandler) handler).onListen(arguments, sink);
        return true;
    }

    public boolean cancel(String channel, Object arguments) {
        Object handler = handlers.get(channel);
        if (!(handler instanceof StreamHandler)) return false;
        ((StreamHandler) handler).onCancel(arguments);
        return true;
    }
}
