package unnamed;

/**
 * The hash steps of generated hashCode methods, as R8 outlined them.
 */
public final class CssWriter {
    private CssWriter() {
    }

    /** One field step of a data-class hash: (hash + value) * multiplier. */
    public static int combine(int value, int hash, int multiplier) {
        return (hash + Integer.hashCode(value)) * multiplier;
    }

    /** A boolean field's step: (hash + value's hash) * multiplier. */
    public static int hashWithBoolean(int hash, int multiplier, boolean value) {
        return (hash + Boolean.hashCode(value)) * multiplier;
    }

    /** toString's step for two fields: the first value, the second's label, the value, the next label. */
    public static void appendFields(StringBuilder builder, Object first, String label, Object second, String nextLabel) {
        builder.append(first).append(label).append(second).append(nextLabel);
    }
}
