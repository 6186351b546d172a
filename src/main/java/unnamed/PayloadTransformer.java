package unnamed;

/** Turns an event into the bytes of its payload. */
public interface PayloadTransformer {
    byte[] apply(Object event);
}
