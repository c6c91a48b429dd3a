/*
 * Marker style with no fields: every instance equals every other, hashes to 0 and prints a fixed
 * string, so any instance can stand in for another.
 */
package unnamed;

public final class StrikethroughStyle {

    @Override
    public final boolean equals(Object obj) {
        return this == obj || (obj instanceof StrikethroughStyle);
    }

    @Override
    public final int hashCode() {
        return 0;
    }

    @Override
    public final String toString() {
        return "StrikethroughStyle(color=null)";
    }
}
