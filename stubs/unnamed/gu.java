package unnamed;

/** Stand-in for the Flutter event channel's sink: d an event, a an error, b the end of the stream. */
public interface gu {
    void d(Object event);

    void a(String code, String message, Object details);

    void b();
}
