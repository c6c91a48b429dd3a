/*
 * Each serializer() call returns the same ChunkSinkSerializer.INSTANCE object.
 */
package unnamed;

public final class ChunkSinkHolder {

    public final ChunkSink serializer() {
        return ChunkSinkSerializer.INSTANCE;
    }
}
