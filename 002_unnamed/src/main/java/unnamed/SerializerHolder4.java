/*
 * Returns the shared ChatMessageSerializer instance as a ChunkSink on every call.
 */
package unnamed;

public final class SerializerHolder4 {
    public final ChunkSink serializer() {
        return ChatMessageSerializer.INSTANCE;
    }
}
