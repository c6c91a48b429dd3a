/*
 * Returns the shared HolderSerializer instance on every serializer() call.
 */
package unnamed;

public final class SerializerHolder5 {

    public final ChunkSink serializer() {
        return HolderSerializer.INSTANCE;
    }
}
