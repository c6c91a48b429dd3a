/*
 * Returns the shared CompanionSerializer instance as a ChunkSink.
 */
package unnamed;

public final class SerializerHolder2 {
   public final ChunkSink serializer() {
      return CompanionSerializer.INSTANCE;
   }
}
