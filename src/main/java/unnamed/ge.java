package unnamed;

import android.os.Trace;

public final class ge {
   public boolean d;
   public final sn a;
   public final int b;
   public final Object c;

   public ge(sn component) {
      this.a = component;
      x4 counter = ie.a;
      counter.getClass();
      // Each instance takes the next value of a shared counter, and toString reports it as the
      // instance's number.
      this.b = x4.b.incrementAndGet(counter);
      this.c = new Object();
   }

   public final eg a() {
      eg result;
      synchronized (this.c) {
         // Both getters check d under lock c and throw once it is true.
         if (this.d) {
            throw new IllegalStateException("Check failed.");
         }
         result = (eg) this.a.z.get();
      }
      return result;
   }

   public final pc b() {
      pc result;
      synchronized (this.c) {
         if (this.d) {
            throw new IllegalStateException("Check failed.");
         }
         result = (pc) this.a.x.get();
      }
      return result;
   }

   public final id c(zc config, DebugName name) {
      String section = "CXCP#CameraGraph-" + nd.b(config.a);
      try {
         Trace.beginSection(section);
         sn parent = this.a.c;
         cl module = new cl(config, name);
         return (id) new rn(parent, module).s.get();
      } finally {
         // The trace section is closed even when building the graph throws.
         Trace.endSection();
      }
   }

   @Override
   public final String toString() {
      return "CameraPipe-" + this.b;
   }
}
