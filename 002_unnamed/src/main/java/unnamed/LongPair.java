/*
 * Immutable pair of longs; the leading int argument is not stored.
 */
package unnamed;

public final class LongPair {
    public final long firstValue;
    public final long secondValue;

    public LongPair(int i, long j, long j2) {
        this.firstValue = j;
        this.secondValue = j2;
    }
}
