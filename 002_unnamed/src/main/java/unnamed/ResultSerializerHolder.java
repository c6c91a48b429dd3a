/*
 * Hands out the shared ResultSerializer singleton as a ChunkSink, the same instance on every call.
 */
package unnamed;

public final class ResultSerializerHolder {

    public final ChunkSink serializer() {
        return ResultSerializer.INSTANCE;
    }
}
