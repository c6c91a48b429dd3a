package unnamed;

/**
 * A string field's hash step of generated hashCode methods, as R8 outlined it.
 */
public final class ListFormatter {
    private ListFormatter() {
    }

    /** A list field's step of a data-class hash: (hash + value's hash) * multiplier. */
    public static int hash(Object value, int hash, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }

    /** (hash + value's hash) * multiplier. */
    public static int hashWithString(int hash, String value, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }
}
