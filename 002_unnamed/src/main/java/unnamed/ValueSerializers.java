/*
 * Returns the shared ValueSerializerImpl.INSTANCE as this type's ChunkSink serializer.
 */
package unnamed;

public final class ValueSerializers {
   public final ChunkSink serializer() {
      return ValueSerializerImpl.INSTANCE;
   }
}
