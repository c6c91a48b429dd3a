/*
 * Hands out the shared ChunkSerializer singleton as a ChunkSink, the same instance on every call.
 */
package unnamed;

public final class ChunkSerializerHolder {

    public final ChunkSink serializer() {
        return ChunkSerializer.INSTANCE;
    }
}
