// Stand-in for a bundled camera library internal: only the members the fragments call.
package unnamed;

public interface hc {
    void a();

    void b(as0 value);

    jl c();

    mb0 d(float value);

    void e(jl value);

    void f();

    mb0 g(float value);

    mb0 h(e00 value);

    void i(int value);

    mb0 k(boolean value);
}
