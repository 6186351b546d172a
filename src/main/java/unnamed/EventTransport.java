package unnamed;

/** A transport made by ServiceBridge.createEncoder: one backend and one transformer. */
public final class EventTransport {
    public final TransportTarget target;
    public final PayloadTransformer transformer;

    public EventTransport(TransportTarget target, PayloadEncoding encoding, PayloadTransformer transformer, TransportRuntime runtime) {
        this.target = target;
        this.transformer = transformer;
    }
}
