/*
 * Provides zp4.a as the serializer through a single accessor.
 */
package unnamed;

public final class SerializerHolder {
    public final ChunkSink serializer() {
        return zp4.a;
    }
}
