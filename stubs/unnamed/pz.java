package unnamed;

/** Stand-in for the Flutter method-call result: d success, a error, b not implemented. */
public interface pz {
    void d(Object value);

    void a(String code, String message, Object details);

    void b();
}
