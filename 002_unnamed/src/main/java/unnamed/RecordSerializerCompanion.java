/*
 * serializer() always hands back the single RecordSerializer.INSTANCE.
 */
package unnamed;

/**
 * Companion that provides the serializer.
 */
public final class RecordSerializerCompanion {
    public final ChunkSink serializer() {
        return RecordSerializer.INSTANCE;
    }

}
