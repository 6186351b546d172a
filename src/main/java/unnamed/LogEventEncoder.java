/*
 * Singleton encoder whose encode always throws through Encoders.unsupported. Loading the class
 * registers three LogEvent mappings, numbered 1 to 3, each with the default policy.
 */
package unnamed;

public final class LogEventEncoder implements Encoder {

    public static final LogEventEncoder INSTANCE = new LogEventEncoder();

    @Override
    public final void encode(Object arg1, Object arg2) {
        throw Encoders.unsupported(arg1);
    }

    static {
        Encoders.register(Encoders.forClass(LogEvent.class, new Mapping(1, Policy.DEFAULT)));
        Encoders.register(Encoders.forClass(LogEvent.class, new Mapping(2, Policy.DEFAULT)));
        Encoders.register(Encoders.forClass(LogEvent.class, new Mapping(3, Policy.DEFAULT)));
    }
}
