/*
 * Serializer for single bytes, described as the primitive kind BYTE under the name kotlin.Byte.
 */
package unnamed;

public final class ByteSerializer implements ChunkSink {
    public static final PrimitiveDescriptor descriptor;
    public static final ByteSerializer INSTANCE = new ByteSerializer();

    static {
        PrimitiveKind def = PrimitiveKind.BYTE;
        descriptor = new PrimitiveDescriptor("kotlin.Byte", def);
    }

    @Override
    public final SerialDesc getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object value) {
        // Any Number is narrowed by byteValue, so an Integer of 300 is written as 44; deserialize
        // returns the decoded byte boxed.
        byte byteValue = ((Number) value).byteValue();
        encoder.encodeByte(byteValue);
    }

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        return Byte.valueOf(decoder.decodeByte());
    }
}
