/*
 * Abstract base carrying a label string, with a serializer reached lazily through a shared static
 * reference.
 */
package unnamed;

@SerializableType
public abstract class SerialLabel {
    public static final SerialLabelCompanion Companion = new SerialLabelCompanion();
    /**
     * The SerializerSupplier result is built on first access rather than during class
     * initialization.
     */
    public static final LazyRef lazyValue = LazyUtils.lazy(LazyMode.PUBLICATION, new SerializerSupplier((byte) 28));
    public final String label;

    public SerialLabel(String label) {
        this.label = label;
    }
}
