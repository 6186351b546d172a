package unnamed;

public final class LazyListHelper {
   /**
    * Returns the list stored at {@code offset} in {@code message}; an immutable one is first
    * replaced by a mutable copy with room to grow.
    */
   public static m70 getOrCreateList(long offset, Object message) {
      m70 list = (m70) c31.c.h(offset, message);
      if (!((ul0) list).U) {
         ul0 current = (ul0) list;
         int size = current.W;
         // The new capacity is twice the current size, or 10 for an empty list; 4 elements give
         // room for 8.
         list = current.d(size == 0 ? 10 : size * 2);
         c31.o(message, offset, list);
      }
      return list;
   }
}
