package unnamed;

/** Stand-in for the Flutter embedding's plug-in interface (attached to and detached from the engine). */
public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);
}
