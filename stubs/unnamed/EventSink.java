package unnamed;

/** Stand-in for the Flutter event channel's sink: an event, an error or the end of the stream. */
public interface EventSink {
    void success(Object event);

    void error(String code, String message, Object details);

    void endOfStream();
}
