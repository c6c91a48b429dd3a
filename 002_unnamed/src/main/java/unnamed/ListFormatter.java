package unnamed;

/**
 * A string field's hash step of generated hashCode methods, and a one-field toString, as R8 outlined
 * them.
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

    /** A data class's toString of one long field: prefix, value, suffix. */
    public static String describe(String prefix, long value, String suffix) {
        return prefix + value + suffix;
    }

    /** The start of a data class's toString: prefix, the first long field, the next field's label. */
    public static StringBuilder startBuilder(String prefix, long value, String label) {
        StringBuilder builder = new StringBuilder(prefix);
        builder.append(value);
        builder.append(label);
        return builder;
    }
}
