/*
 * Base class that forwards each qd method to the wrapped delegate, so a subclass changes only the
 * methods it overrides.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;
import java.util.Set;

public abstract class VirtualBufferBase implements qd {
    public final qd delegate;

    /**
     * The delegate is stored as given with no null check, so a null delegate fails only on the
     * first forwarded call.
     */
    public VirtualBufferBase(qd bufferConfig) {
        this.delegate = bufferConfig;
    }

    /**
     * Nine methods stay non-final for subclasses to override: C, Q, a, c, g, h, i, m and r. Every
     * other method is final and always forwards.
     */
    @Override
    public hf0 C() {
        return this.delegate.C();
    }

    @Override
    public final void F(x0 callback) {
        this.delegate.F(callback);
    }

    @Override
    public final hf0 G() {
        return this.delegate.G();
    }

    @Override
    public final Set J() {
        return this.delegate.J();
    }

    @Override
    public final Set P() {
        return this.delegate.P();
    }

    @Override
    public boolean Q() {
        return this.delegate.Q();
    }

    @Override
    public int a() {
        return this.delegate.a();
    }

    @Override
    public final int b() {
        return this.delegate.b();
    }

    @Override
    public boolean c() {
        return this.delegate.c();
    }

    @Override
    public String g() {
        return this.delegate.g();
    }

    @Override
    public hf0 h() {
        return this.delegate.h();
    }

    @Override
    public int i(int p) {
        return this.delegate.i(p);
    }

    @Override
    public final Object k() {
        return this.delegate.k();
    }

    @Override
    public boolean m() {
        return this.delegate.m();
    }

    /**
     * Returns whatever the delegate's r returns; this class does not wrap that result.
     */
    @Override
    public qd r() {
        return this.delegate.r();
    }

    @Override
    public final tm0 s() {
        return this.delegate.s();
    }

    @Override
    public final List x(int p) {
        return this.delegate.x(p);
    }

    @Override
    public final Rect z() {
        return this.delegate.z();
    }
}
