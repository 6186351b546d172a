/*
 * Single shared eh0 instance whose class setup registers four wd1 entries for pe1, numbered 1 to
 * 4.
 */
package unnamed;

public final class EncoderRegistrar implements eh0 {
    public static final EncoderRegistrar INSTANCE = new EncoderRegistrar();

    static {
        hm.C(hm.v(pe1.class, new wd1(1, me1.DEFAULT)));
        hm.C(hm.v(pe1.class, new wd1(2, me1.DEFAULT)));
        hm.C(hm.v(pe1.class, new wd1(3, me1.DEFAULT)));
        hm.C(hm.v(pe1.class, new wd1(4, me1.DEFAULT)));
    }

    @Override
    public final void encode(Object obj, Object obj2) {
        // encode never completes normally; it throws whatever hm.i(obj) returns.
        throw hm.i(obj);
    }
}
