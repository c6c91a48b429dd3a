/*
 * Returns the shared ResultSerializerImpl.INSTANCE as this type's ChunkSink serializer.
 */
package unnamed;

public final class ResultSerializers {
   public final ChunkSink serializer() {
      return ResultSerializerImpl.INSTANCE;
   }
}
