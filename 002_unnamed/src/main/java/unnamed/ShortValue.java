/*
 * Wraps a short with value-based equality; create builds a fresh Value from it on every call.
 */
package unnamed;

public final class ShortValue extends ValueBase {

    public final short value;

    public ShortValue(short value) {
        this.value = value;
    }

    @Override
    public final Object create() {
        return new Value(this.value);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof ShortValue)) {
            return false;
        }

        ShortValue sv = (ShortValue) other;
        return this.value == sv.value;
    }

    @Override
    public final int hashCode() {
        // Short.hashCode makes equal values hash alike, which keeps hashCode consistent with
        // equals.
        return Short.hashCode(this.value);
    }
}
