/*
 * Singleton companion whose serializer() always returns one shared serializer field.
 */
package unnamed;

public final class SerializerCompanion22 {
   public static final SerializerCompanion22 INSTANCE = new SerializerCompanion22();

   public final KSerializer serializer() {
      return SerializableValueSerializer.SERIALIZER;
   }
}
