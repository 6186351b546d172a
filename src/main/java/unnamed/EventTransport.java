package unnamed;

/** A transport made by ServiceBridge.createEncoder: one backend, one supported encoding, one transformer. */
public final class EventTransport {
    public final TransportTarget target;
    public final PayloadEncoding encoding;
    public final PayloadTransformer transformer;
    public final TransportRuntime runtime;

    public EventTransport(TransportTarget target, PayloadEncoding encoding, PayloadTransformer transformer, TransportRuntime runtime) {
        this.target = target;
        this.encoding = encoding;
        this.transformer = transformer;
        this.runtime = runtime;
    }
}
