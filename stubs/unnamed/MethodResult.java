package unnamed;

/** Stand-in for the Flutter method-call result: success, error or not implemented. */
public interface MethodResult {
    void success(Object value);

    void error(String code, String message, Object details);

    void notImplemented();
}
