package unnamed;

/** Stand-in for the Flutter embedding's activity binding type; gy is the one the host hands in. */
public interface i1 {
}
