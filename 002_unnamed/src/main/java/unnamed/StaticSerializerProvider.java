/*
 * Every call returns the same shared StaticSerializer instance.
 */
package unnamed;

public final class StaticSerializerProvider {
    public final ChunkSink serializer(){
        return StaticSerializer.INSTANCE;
    }
}
