package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Flutter engine's binary messenger. Channels live in this process and values pass
 * as they are (no codec); the host side invokes methods and listens to event channels here.
 */
public final class z7 {
    public final Map<String, Object> handlers = new ConcurrentHashMap<>();

    public void setHandler(String channel, Object handler) {
        if (handler == null) handlers.remove(channel);
        else handlers.put(channel, handler);
    }

    /** Host side: a method call; a channel without a handler answers not implemented. */
    public void invoke(String channel, String method, Object arguments, pz result) {
        Object handler = handlers.get(channel);
        if (handler instanceof be0) ((be0) handler).p(new pd0(method, arguments), result);
        else result.b();
    }

    /** Host side: starts listening; false when the channel has no stream handler. */
    public boolean listen(String channel, Object arguments, gu sink) {
        Object handler = handlers.get(channel);
        if (!(handler instanceof hu)) return false;
        ((hu) handler).onListen(arguments, sink);
        return true;
    }

    public boolean cancel(String channel, Object arguments) {
        Object handler = handlers.get(channel);
        if (!(handler instanceof hu)) return false;
        ((hu) handler).onCancel(arguments);
        return true;
    }
}
