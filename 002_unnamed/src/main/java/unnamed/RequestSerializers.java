/*
 * Returns the shared RequestSerializerImpl.INSTANCE as this type's ChunkSink serializer.
 */
package unnamed;

public final class RequestSerializers {
   public final ChunkSink serializer() {
      return RequestSerializerImpl.INSTANCE;
   }
}
