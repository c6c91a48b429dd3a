/*
 * A toString is built in three calls on one StringBuilder: begin opens it, appendFields adds each
 * further field, and end closes it and returns the text.
 */
package unnamed;

/**
 * The parts of generated toString methods, as R8 outlined them.
 */
public final class ToStringHelpers {
    private ToStringHelpers() {
    }

    public static StringBuilder begin(String prefix, String first, String separator, String second, String next) {
        // begin must come first, since only it creates the builder; begin("Foo(", "a", "=", "1",
        // ", ") yields "Foo(a=1, ".
        return new StringBuilder(prefix).append(first).append(separator).append(second).append(next);
    }

    public static void appendFields(StringBuilder builder, String first, String separator, String second, String next) {
        builder.append(first).append(separator).append(second).append(next);
    }

    public static String end(StringBuilder builder, String last, String suffix) {
        return builder.append(last).append(suffix).toString();
    }
}
