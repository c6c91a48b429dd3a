/*
 * Returns the shared SessionSerializerImpl.INSTANCE as this type's ChunkSink serializer.
 */
package unnamed;

public final class SessionSerializers {
   public final ChunkSink serializer() {
      return SessionSerializerImpl.INSTANCE;
   }
}
