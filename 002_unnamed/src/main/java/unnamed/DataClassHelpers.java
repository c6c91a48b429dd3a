package unnamed;

/**
 * The hash steps of generated data-class hashCode methods, as R8 outlined them.
 */
public final class DataClassHelpers {
    private DataClassHelpers() {
    }

    /** One field step: (hash + value's hash) * multiplier, for a value that is not null. */
    public static int hashWith(int hash, Object value, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }
}
