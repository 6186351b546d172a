package unnamed;

/** Stand-in for the Flutter embedding's activity-aware plug-in interface. */
public interface h1 {
    void onAttachedToActivity(i1 binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(i1 binding);

    void onDetachedFromActivity();
}
