/*
 * Carries a text with start and end positions, all three required from the serializer.
 */
package unnamed;

@SerialType
public final class TextRangeInfo implements ProtocolMessage {
    public static final SerializerCompanion1 Companion = new SerializerCompanion1();
    public final int end;
    public final String text;
    public final int start;

    // Bits of i mark which fields were present; all three are required
    public TextRangeInfo(String text, int i, int start, int end) {
        // If any of bits 1, 2 or 4 is clear, the missing-field helper reports it and construction
        // does not complete.
        if (7 != (i & 7)) {
            SharedHelpers.throwMissingFields(i, 7, TextRangeSerializer.INSTANCE.descriptor());
            throw null;
        }
        this.text = text;
        this.start = start;
        this.end = end;
    }
}
