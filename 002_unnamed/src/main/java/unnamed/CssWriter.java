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
}
