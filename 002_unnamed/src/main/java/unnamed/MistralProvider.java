/*
 * Holds one shared provider instance, built in the static block with fixed name and display
 * strings, plus a serializer that is created lazily.
 */
package unnamed;

@SerializableMarker
public final class MistralProvider extends ProviderInfo {
    public static final LazyValue
            lazySerializer = LazyFactory.create(LazyMode.PUBLICATION,
            new SerializerLambda((byte) 13));

    public final ChunkSink serializer() {
        // The shared lazy value builds the serializer on first request and reuses it after that.
        return (ChunkSink) MistralProvider.lazySerializer.getValue();
    }

    public static final MistralProvider INSTANCE;

    public MistralProvider(String name, String prettyName) {
        super(name, prettyName);
    }

    static {
        INSTANCE = new MistralProvider("mistralai", "MistralAI");
    }
}
