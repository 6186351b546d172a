package unnamed;

/** Stand-in for the Flutter embedding's method-call handler. */
public interface be0 {
    void p(pd0 call, pz result);
}
