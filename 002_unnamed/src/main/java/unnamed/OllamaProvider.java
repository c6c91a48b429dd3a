/*
 * Holds the single provider with its two name strings and hands out one lazily built
 * ProviderSerializer, created with the byte 28.
 */
package unnamed;

@Serializable
public final class OllamaProvider extends BaseProvider {
    public static final OllamaProvider INSTANCE = new OllamaProvider("ollama", "Ollama");
    /**
     * PUBLICATION mode may build more than one serializer under contention, but only one value is
     * kept.
     */
    public static final Lazy lazySerializer = KotlinHelpers.lazy(LazyThreadSafetyMode.PUBLICATION, new ProviderSerializer((byte) 28));

    public OllamaProvider(String str, String str2) {
        super(str, str2);
    }

    public final ChunkSink serializer() {
        return (ChunkSink) lazySerializer.getValue();
    }
}
