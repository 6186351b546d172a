/*
 * Wraps a name string that toString returns unchanged; DEFAULT is built once from of1.b(0).
 */
package unnamed;

public final class DebugName {
   public static final x4 DEFAULT;
   public final String name;

   static {
      DEFAULT = of1.b(0);
   }

   public DebugName(String name) {
      this.name = name;
   }

   @Override
   public final String toString() {
      return this.name;
   }
}
