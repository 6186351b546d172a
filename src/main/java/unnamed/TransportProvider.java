/*
 * xl0 whose kind picks a format name and a second argument for transport.D: 0 is json with db2.m0,
 * 1 is proto with n52.g0, 2 is json with a new ol0, and any other value is proto with a new
 * ll0(9).
 */
package unnamed;

public final class TransportProvider implements xl0 {
    public final int kind;
    public final oq0 transport;

    public TransportProvider(oq0 transport, int kind) {
        this.kind = kind;
        this.transport = transport;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return this.transport.D(new ut("json"), db2.m0);
            case 1:
                return this.transport.D(new ut("proto"), n52.g0);
            case 2:
                return this.transport.D(new ut("json"), new ol0());
            default:
                return this.transport.D(new ut("proto"), new ll0(9));
        }
    }
}
