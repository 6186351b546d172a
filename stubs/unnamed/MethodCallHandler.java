package unnamed;

/** Stand-in for the Flutter embedding's method-call handler. */
public interface MethodCallHandler {
    void onMethodCall(MethodCall call, MethodResult result);
}
