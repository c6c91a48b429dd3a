/*
 * Returns qc4.a, the same instance on every call.
 */
package unnamed;

public final class SerializerHolder3 {
    public final ChunkSink serializer() {
        return qc4.a;
    }
}
