/*
 * A request identifier that wraps a long and is compared, hashed and printed by that number alone.
 */
package unnamed;

@Serializable
public final class NumberId implements RequestId {
   public static final NumberIdCompanion Companion = new NumberIdCompanion();
   public final long value;

   public NumberId(long value) {
      this.value = value;
   }

   @Override
   public final boolean equals(Object other) {
      boolean equal = false;
      if (other instanceof NumberId) {
         long otherValue = ((NumberId)other).value;
         // Equality needs both the NumberId class and the same number, so NumberId(5) never equals
         // an identifier of another RequestId type.
         if (this.value == otherValue) {
            equal = true;
         }
      }

      return equal;
   }

   @Override
   public final int hashCode() {
      return Long.hashCode(this.value);
   }

   @Override
   public final String toString() {
      return ListFormatter.concat("NumberId(value=", this.value, ")");
   }
}
