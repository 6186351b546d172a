/*
 * Implements hc with no effects: the void methods do nothing, c returns null, d, g and k return
 * the shared v60.W, and h returns ed1.c of a new n52(21).
 */
package unnamed;

public final class NoOpCameraController implements hc {
   @Override
   public final void a() {
   }

   @Override
   public final void b(as0 value) {
   }

   @Override
   public final jl c() {
      return null;
   }

   @Override
   public final mb0 d(float value) {
      return v60.W;
   }

   @Override
   public final void e(jl value) {
   }

   @Override
   public final void f() {
   }

   @Override
   public final mb0 g(float value) {
      return v60.W;
   }

   @Override
   public final mb0 h(e00 value) {
      return ed1.c(new n52(21));
   }

   @Override
   public final void i(int value) {
   }

   @Override
   public final mb0 k(boolean value) {
      return v60.W;
   }
}
