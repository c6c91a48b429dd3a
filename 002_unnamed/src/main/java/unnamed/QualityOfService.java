/*
 * Enum with a fixed int code per constant, stored as a byte; each code equals the constant's
 * ordinal.
 */
package unnamed;

public enum QualityOfService implements IntValued {
    AT_MOST_ONCE(0),
    EXACTLY_ONCE(1),
    AT_LEAST_ONCE(2);

    public final byte value;

    @Override
    public final int getValue() {
        return this.value;
    }

    QualityOfService(int i) {
        this.value = (byte) i;
    }
}
