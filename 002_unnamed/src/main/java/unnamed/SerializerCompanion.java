/*
 * serializer() always hands back the single ResultSerializer.INSTANCE.
 */
package unnamed;

/**
 * Companion that provides the serializer.
 */
public final class SerializerCompanion {
    public final ChunkSink serializer() {
        return ResultSerializer.INSTANCE;
    }

}
