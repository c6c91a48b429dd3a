/*
 * Serializable marker value with the raw value "speculation"; every Speculation equals every other
 * and all share one constant hash, whatever the raw value.
 */
package unnamed;

@SerializableClass
public final class Speculation extends NamedValue {
    public static final Speculation INSTANCE = new Speculation("speculation");
    /**
     * The serializer is built on first access through the lazy value, not at class load.
     */
    public static final LazyValue serializerDelegate = ProtoHelpers.lazyOf(LazyMode.PUBLICATION, new LlmCapabilityProvider((byte) 13));

    public Speculation(String rawValue) {
        super(rawValue);
    }

    @Override
    public final String toString() {
        return "Speculation";
    }

    @Override
    public final int hashCode() {
        return 1981158715;
    }

    public final ChunkSink serializer() {
        return (ChunkSink) serializerDelegate.getValue();
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Speculation)) {
            return false;
        }
        return true;
    }
}
