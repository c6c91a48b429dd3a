/*
 * A serializable label named "multipleChoices", normally used through the shared INSTANCE. Its
 * serializer is built through serializerLazy on first request and reused afterwards.
 */
package unnamed;

@SerializableClass
public final class MultipleChoices extends SerialLabel {

    public static final MultipleChoices INSTANCE = new MultipleChoices("multipleChoices");

    public static final LazyValue serializerLazy = Lazies.lazy(LazyMode.PUBLICATION, new LlmCapabilityProvider((byte) 4));

    public MultipleChoices(String str) {
        super(str);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        // Every MultipleChoices equals every other whatever string it was built with, which keeps
        // equals in line with the fixed hashCode.
        if (!(other instanceof MultipleChoices)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        return 908180826;
    }

    public final ChunkSink serializer() {
        return (ChunkSink) serializerLazy.getValue();
    }

    @Override
    public final String toString() {
        return "MultipleChoices";
    }
}
