/*
 * Singleton whose serializer() always returns the shared RegisteredSerializer instance.
 */
package unnamed;

public final class SerializerCompanion2 {

    public static final SerializerCompanion2 INSTANCE = new SerializerCompanion2();

    public final ChunkSink serializer() {
        return RegisteredSerializer.INSTANCE;
    }
}
