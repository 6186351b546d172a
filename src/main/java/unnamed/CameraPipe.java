/*
 * Hands out components from an injected sn and builds camera graphs from it. Getters a and b read
 * their providers under one shared lock and throw IllegalStateException once closed is true.
 * createCameraGraph builds a child rn from the parent sn and a module made of the config and name,
 * inside a trace section. Each instance takes a number by incrementing the counter held in ie.a,
 * and toString shows it.
 */
package unnamed;

import android.os.Trace;

public final class CameraPipe {
   public boolean closed;
   public final sn component;
   public final int number;
   public final Object lock;

   public CameraPipe(sn component) {
      this.component = component;
      x4 counter = ie.a;
      counter.getClass();
      this.number = x4.b.incrementAndGet(counter);
      this.lock = new Object();
   }

   public final eg a() {
      eg result;
      synchronized (this.lock) {
         // Both getters check closed under the lock and throw once it is true.
         if (this.closed) {
            throw new IllegalStateException("Check failed.");
         }
         result = (eg) this.component.z.get();
      }
      return result;
   }

   public final pc b() {
      pc result;
      synchronized (this.lock) {
         if (this.closed) {
            throw new IllegalStateException("Check failed.");
         }
         result = (pc) this.component.x.get();
      }
      return result;
   }

   public final id createCameraGraph(zc config, DebugName name) {
      // The section name carries nd.b of the config's a field; the finally block ends the section
      // even when graph creation throws.
      String section = "CXCP#CameraGraph-" + nd.b(config.a);
      try {
         Trace.beginSection(section);
         sn parent = this.component.c;
         cl module = new cl(config, name);
         return (id) new rn(parent, module).s.get();
      } finally {
         Trace.endSection();
      }
   }

   @Override
   public final String toString() {
      return "CameraPipe-" + this.number;
   }
}
