/*
 * Deserialization target whose constructor takes a presence bitmask. Header (bit 1) and count (bit
 * 4) are required, so the mask must contain 5. Label (bit 2) and extra (bit 8) are optional and
 * become null when absent.
 */
package unnamed;

@SerialModel
public final class MarkedItemSpec {
    public final Header header;
    public final String label;
    public final int count;
    public final Extra extra;

    public static final MarkedItemSpecCompanion Companion = new MarkedItemSpecCompanion();

    public MarkedItemSpec(int mask, Header header, String label, int count, Extra extra) {
        // For example, mask 5 passes with a null label and extra, while mask 3 lacks bit 4 and
        // fails.
        if (5 != (mask & 5)) {
            SerializationErrors.throwMissingFields(mask, 5, MarkedItemSerializer.INSTANCE.getDescriptor());
            throw null;
        }
        this.header = header;
        if ((mask & 2) == 0) {
            this.label = null;
        } else {
            this.label = label;
        }
        this.count = count;
        if ((mask & 8) == 0) {
            this.extra = null;
        } else {
            this.extra = extra;
        }
    }
}
