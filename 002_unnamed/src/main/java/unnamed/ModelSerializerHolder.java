/*
 * Exposes the shared ModelSerializer instance through serializer().
 */
package unnamed;

public final class ModelSerializerHolder {
    public final ChunkSink serializer() {
        return ModelSerializer.INSTANCE;
    }
}
