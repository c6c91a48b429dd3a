package unnamed;

public final class LongQuad {
    public final long first;
    public final long second;
    public final long third;
    public final long fourth;

    public LongQuad(long first, long second, long third, long fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Only another LongQuad can be equal, and all four fields must pass m00.c.
        if (other == null || !(other instanceof LongQuad)) {
            return false;
        }
        LongQuad that = (LongQuad) other;
        long first = that.first;
        if (!m00.c(this.first, first)) {
            return false;
        }
        if (!m00.c(this.second, that.second)) {
            return false;
        }
        if (!m00.c(this.third, that.third)) {
            return false;
        }
        if (!m00.c(this.fourth, that.fourth)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int hash = m00.h;
        // All four longs are folded in order with multiplier 31, so swapping two values generally
        // changes the hash.
        return Long.hashCode(this.fourth) + lb2.d(
                lb2.d(Long.hashCode(this.first) * 31, 31, this.second),
                31, this.third);
    }
}
