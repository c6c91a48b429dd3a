/*
 * MeasuredElement whose measured size is two ints packed into one long, and which records a kind
 * tag chosen at construction.
 */
package unnamed;

public final class LongValueHolder extends MeasuredElement {

    /**
     * The kind tag is stored as given, and placeAt reads it.
     */
    public final int kind;

    public LongValueHolder(int upper, int lower, int kind) {
        super();
        this.kind = kind;
        // Packs both values into one long: upper in the high 32 bits, lower in the low 32 bits
        switch (kind) {
            case 1:
                // Masking lower keeps a negative value from sign-extending over upper. For
                // example, upper 3 and lower -1 give 0x00000003FFFFFFFF.
                setMeasuredSize(lower & 0xffffffffL | (long) upper << 32);
                return;
            case 2:
                setMeasuredSize(lower & 0xffffffffL | (long) upper << 32);
                return;
            default:
                setMeasuredSize(lower & 0xffffffffL | (long) upper << 32);
                return;
        }
    }

    private final void placeKindZero(long position, float zIndex, Dispatcher dispatcher) {}

    private final void placeKindOne(long position, float zIndex, Dispatcher dispatcher) {}

    private final void placeKindTwo(long position, float zIndex, Dispatcher dispatcher) {}

    @Override
    public final void placeAt(long position, float zIndex, Dispatcher dispatcher) {
        int i = this.kind;
    }
}
