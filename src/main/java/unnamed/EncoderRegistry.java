package unnamed;

/** Where encoders are registered by type (ServiceBridge kind 15); returns itself for chaining. */
public interface EncoderRegistry {
    EncoderRegistry registerEncoder(Class<?> type, TypeEncoder encoder);
}
