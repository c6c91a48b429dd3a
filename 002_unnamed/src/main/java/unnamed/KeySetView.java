/*
 * Set view over a ts backing object: contains, removal and clear go to the backing object, while
 * add and addAll always throw UnsupportedOperationException. Index-based members call backing.f
 * and backing.h over indexes below backing.V, the same value that size reports.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class KeySetView implements Set {
   public final ts backing;

   public KeySetView(ts backing) {
      this.backing = backing;
   }

   @Override
   public final boolean add(Object element) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final boolean addAll(Collection elements) {
      throw new UnsupportedOperationException();
   }

   @Override
   public final void clear() {
      this.backing.clear();
   }

   @Override
   public final boolean contains(Object element) {
      return this.backing.containsKey(element);
   }

   @Override
   public final boolean containsAll(Collection elements) {
      return this.backing.k(elements);
   }

   @Override
   public final boolean equals(Object other) {
      ts map = this.backing;
      if(this != other) {
         if(other instanceof Set) {
            Set set = (Set)other;
            try {
               // Equal when the other Set reports the same size and backing.k accepts it; a
               // NullPointerException or ClassCastException from that check yields false instead
               // of escaping.
               if(map.V == set.size() && map.k(set)) {
                  return true;
               }
            } catch (NullPointerException | ClassCastException e) {
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public final int hashCode() {
      s16 map = this.backing;
      // Sums the hash code of each f(index) result, counting null as 0, so the result does not
      // depend on order.
      int index = map.V - 1;
      int hashCode = 0;
      for(; index >= 0; index--) {
         Object key = map.f(index);
         hashCode += key == null ? 0 : key.hashCode();
      }

      return hashCode;
   }

   @Override
   public final boolean isEmpty() {
      return this.backing.isEmpty();
   }

   @Override
   public final Iterator iterator() {
      return new ArrayMapIterator(this.backing, (byte)0);
   }

   @Override
   public final boolean remove(Object element) {
      s16 map = this.backing;
      int index = map.c(element);
      if(index >= 0) {
         map.h(index);
         return true;
      }

      return false;
   }

   @Override
   public final boolean removeAll(Collection elements) {
      return this.backing.l(elements);
   }

   @Override
   public final boolean retainAll(Collection elements) {
      s16 map = this.backing;
      int size = map.V;
      // Walks from the last index down; the return value compares backing.V before and after the
      // loop, so it is true only when that count changed.
      for(int index = size - 1; index >= 0; index--) {
         if(!elements.contains(map.f(index))) {
            map.h(index);
         }
      }

      return size != map.V;
   }

   @Override
   public final int size() {
      return this.backing.V;
   }

   @Override
   public final Object[] toArray(Object[] into) {
      s16 map = this.backing;
      int size = map.V;
      // Follows the Collection.toArray contract: a too-short array is replaced by a new one of the
      // same component type, and a longer one gets null just after the elements. For example, size
      // 3 into length 5 fills slots 0 to 2, sets slot 3 to null and leaves slot 4 alone.
      if(into.length < size) {
         into = (Object[])Array.newInstance(into.getClass().getComponentType(), size);
      }

      for(int i = 0; i < size; i++) {
         into[i] = map.f(i);
      }

      if(into.length > size) {
         into[size] = null;
      }

      return into;
   }

   @Override
   public final Object[] toArray() {
      s16 map = this.backing;
      int size = map.V;
      Object[] result = new Object[size];
      for(int i = 0; i < size; i++) {
         result[i] = map.f(i);
      }

      return result;
   }
}
