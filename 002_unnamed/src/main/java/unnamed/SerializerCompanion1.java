/*
 * Companion accessor that always returns the shared text range serializer.
 */
package unnamed;

public final class SerializerCompanion1 {
   public final KSerializer serializer() {
      return TextRangeSerializer.INSTANCE;
   }
}
