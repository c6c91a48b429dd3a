package unnamed;

/**
 * The start of generated toString methods, as R8 outlined it.
 */
public final class ToStringHelpers {
    private ToStringHelpers() {
    }

    public static StringBuilder begin(String prefix, String first, String separator, String second, String next) {
        return new StringBuilder(prefix).append(first).append(separator).append(second).append(next);
    }
}
