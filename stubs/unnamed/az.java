package unnamed;

/** Stand-in for the Flutter embedding's plug-in interface (attached to and detached from the engine). */
public interface az {
    void onAttachedToEngine(zy binding);

    void onDetachedFromEngine(zy binding);
}
