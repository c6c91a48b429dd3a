/*
 * Describes a named structure with a fixed number of elements, keeping element names, optional
 * flags, per-element annotations and structure-level annotations. Elements are registered in order
 * through k, and once the last slot is filled a name-to-index map is built for lookups through a
 * and e. Element descriptors, type arguments and the hash value are computed lazily through k53.H
 * in PUBLICATION mode, each from a d15 variant. equals relies on these lazy values and on h and i
 * to compare structure element by element.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DescriptorImpl implements py5, l80 {
   public ArrayList annotations;
   public final String name;
   public final s22 kind;
   public final int size;
   /**
    * Starts at -1 because k increments it before writing, so the first call fills slot 0.
    */
   public int currentIndex;
   public final String[] elementNames;
   public final List[] elementAnnotations;
   public final boolean[] elementOptional;
   /**
    * Keeps its initial sj1.T value until k registers the final element, so lookups through a or e
    * made earlier see that initial map.
    */
   public Map indexMap;
   public final pa3 elementDescriptors;
   public final pa3 typeArguments;
   public final pa3 hashValue;

   public DescriptorImpl(String name, s22 kind, int size) {
      this.name = name;
      this.kind = kind;
      this.size = size;
      this.currentIndex = -1;
      String[] names = new String[size];

      for(int i = 0; i < size; ++i) {
         // Placeholder names remain in any slot that k has not yet filled.
         names[i] = "[UNINITIALIZED]";
      }

      this.elementNames = names;
      size = this.size;
      this.elementAnnotations = new List[size];
      this.elementOptional = new boolean[size];
      this.indexMap = sj1.T;
      oe3 mode = oe3.PUBLICATION;
      this.elementDescriptors = k53.H(mode, new d15(this, (byte)0));
      this.typeArguments = k53.H(mode, new d15(this, (byte)1));
      this.hashValue = k53.H(mode, new d15(this, (byte)2));
   }

   public final int a(String elementName) {
      elementName.getClass();
      Integer index = (Integer)this.indexMap.get(elementName);
      // Returns -3 for a name that is not registered.
      return index != null?index.intValue():-3;
   }

   public final String b() {
      return this.name;
   }

   public final int c() {
      return this.size;
   }

   public final String d(int index) {
      return this.elementNames[index];
   }

   public final Set e() {
      return this.indexMap.keySet();
   }

   public boolean equals(Object other) {
      if(this != other) {
         if(other instanceof DescriptorImpl) {
            py5 descriptor = (py5)other;
            boolean sameShape;
            // Two descriptors match in shape only when the names, the lazily computed
            // type-argument arrays and the element counts are all equal.
            if(this.name.equals(descriptor.b()) && Arrays.equals((py5[])this.typeArguments.getValue(), (py5[])((DescriptorImpl)other).typeArguments.getValue()) && this.c() == descriptor.c()) {
               sameShape = true;
            } else {
               sameShape = false;
            }

            if(sameShape) {
               int count = this.size;

               for(int i = 0; i < count; ++i) {
                  py5 element = this.h(i);
                  String elementName = element.b();
                  final py5 otherElement = descriptor.h(i);
                  // Then each element pair must agree in both b() and i() as compared by uk2.J;
                  // the first mismatch returns false.
                  if(!uk2.J(elementName, otherElement.b()) || !uk2.J(element.i(), otherElement.i())) {
                     return false;
                  }
               }

               return true;
            }
         }

         return false;
      } else {
         return true;
      }
   }

   public final List g(int index) {
      List list = this.elementAnnotations[index];
      // Slots without annotations report rj1.T rather than null.
      return list == null? rj1.T:list;
   }

   public final List getAnnotations() {
      List list = this.annotations;
      return list == null? rj1.T:list;
   }

   public int hashCode() {
      // Comes from the lazy hashValue, so it is computed once and then reused.
      return ((Number)this.hashValue.getValue()).intValue();
   }

   public py5 h(int index) {
      return ((d03[])this.elementDescriptors.getValue())[index].d();
   }

   public r43 i() {
      return ob6.c;
   }

   public final boolean j(int index) {
      return this.elementOptional[index];
   }

   public final void k(String elementName, boolean optional) {
      elementName.getClass();
      // Each call takes the next slot, so calling k more than size times runs past the arrays and
      // throws ArrayIndexOutOfBoundsException.
      int index = this.currentIndex + 1;
      this.currentIndex = index;
      String[] names = this.elementNames;
      names[index] = elementName;
      this.elementOptional[index] = optional;
      this.elementAnnotations[index] = null;
      // The map is built only when the last slot is filled; if two elements share a name, the
      // later index wins because put overwrites.
      if(index == this.size - 1) {
         HashMap map = new HashMap();
         int length = names.length;

         for(int i = 0; i < length; ++i) {
            map.put(names[i], Integer.valueOf(i));
         }

         this.indexMap = map;
      }

   }

   public final void l(Annotation annotation) {
      annotation.getClass();
      ArrayList current = this.annotations;
      ArrayList list = current;
      if(current == null) {
         // The list is created on the first annotation, so descriptors without annotations never
         // allocate one.
         list = new ArrayList(1);
         this.annotations = list;
      }

      list.add(annotation);
   }

   public String toString() {
      return ma3.t0(this);
   }
}
