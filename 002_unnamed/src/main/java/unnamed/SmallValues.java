/*
 * Holds two ints narrowed by cast; for example, 300 becomes byte 44.
 */
package unnamed;

public abstract class SmallValues {
    public final short shortValue;
    public final byte byteValue;

    public SmallValues(int i, int i2) {
        this.shortValue = (short) i;
        this.byteValue = (byte) i2;
    }
}
