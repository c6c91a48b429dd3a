/*
 * Exposes the shared ConfigSerializer instance through serializer().
 */
package unnamed;

public final class ConfigSerializerHolder {
    public final ChunkSink serializer() {
        return ConfigSerializer.INSTANCE;
    }
}
