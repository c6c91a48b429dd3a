/*
 * Holds a byte array whose length must equal spec.a; the stored array is produced by
 * Interpolators.m.
 */
package unnamed;

public final class FixedLengthByteArray extends f {
   public final byte[] bytes;

   public FixedLengthByteArray(c14 spec, byte[] value) {
      super(spec, false);
      if(value.length != spec.a) {
         ErrorLog.r("'p' has invalid length");
         throw null;
      } else {
         this.bytes = Interpolators.m(value);
      }
   }
}
