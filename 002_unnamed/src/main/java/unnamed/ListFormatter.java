package unnamed;

/**
 * A string field's hash step of generated hashCode methods, as R8 outlined it.
 */
public final class ListFormatter {
    private ListFormatter() {
    }

    /** (hash + value's hash) * multiplier. */
    public static int hashWithString(int hash, String value, int multiplier) {
        return (hash + value.hashCode()) * multiplier;
    }
}
