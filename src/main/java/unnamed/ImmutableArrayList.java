/*
 * Read-only list over the first length slots of a backing array, which the constructor stores
 * without copying. EMPTY shares one zero-length array.
 */
package unnamed;

public final class ImmutableArrayList extends t72 {
   public static final ImmutableArrayList EMPTY = new ImmutableArrayList(new Object[0], 0);
   public final transient Object[] elements;
   public final transient int length;

   public ImmutableArrayList(Object[] elements, int length) {
      this.elements = elements;
      this.length = length;
   }

   @Override
   public final int b(Object[] target) {
      // Copies the first length elements into target from index 0 and returns that count, so
      // target needs room for length elements.
      System.arraycopy(this.elements, 0, target, 0, this.length);
      return this.length;
   }

   @Override
   public final int c() {
      return this.length;
   }

   @Override
   public final int d() {
      return 0;
   }

   @Override
   public final Object[] e() {
      return this.elements;
   }

   @Override
   public final Object get(int index) {
      f32.a(index, this.length);
      Object element = this.elements[index];
      // The getClass call makes a null slot throw NullPointerException rather than return null.
      element.getClass();
      return element;
   }

   @Override
   public final int size() {
      return this.length;
   }
}
