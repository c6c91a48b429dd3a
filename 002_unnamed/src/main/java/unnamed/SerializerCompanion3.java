/*
 * Companion accessor that always returns one shared serializer instance.
 */
package unnamed;

public final class SerializerCompanion3 {
   public final KSerializer serializer() {
      return Companion3Serializer.INSTANCE;
   }
}
