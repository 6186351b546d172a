package unnamed;

/** Stand-in for the Flutter embedding's activity binding type; ActivityBinding is the one the host hands in. */
public interface ActivityPluginBinding {
}
