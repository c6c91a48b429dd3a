/*
 * kotlinx.serialization serializer for a completion request argument made of two required strings,
 * name and value. deserialize accepts the elements in any order and records them in a bitmask, bit
 * 1 for name and bit 2 for value. That bitmask goes to the constructor together with both strings.
 * serialize always writes both strings in descriptor order.
 */
package unnamed;

public final class CompleteRequestArgumentSerializer implements ObjectSerializer {
    public static final CompleteRequestArgumentSerializer INSTANCE = new CompleteRequestArgumentSerializer();
    private static final SerialDescriptor descriptor;

    static {
        DescriptorImpl d = new DescriptorImpl(
                "io.modelcontextprotocol.kotlin.sdk.types.CompleteRequestParams.Argument",
                INSTANCE,
                2
        );
        // Both elements are registered as required, so input lacking either one sets only one bit
        // of the mask.
        d.addElement("name", false);
        d.addElement("value", false);
        descriptor = d;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor desc = CompleteRequestArgumentSerializer.descriptor;
        CompositeDecoder input = decoder.beginStructure(desc);

        boolean shouldContinue = true;
        int n = 0;
        Object name = null;
        Object value = null;

        while (shouldContinue) {
            int index = input.decodeElementIndex(desc);
            // An index of -1 ends decoding. Any index other than 0 or 1 is reported and aborts
            // with null.
            if (index != -1) {
                if (index != 0) {
                    if (index == 1) {
                        value = input.decodeStringElement(desc, 1);
                        n |= 2;
                    } else {
                        ErrorReporter.fail(index);
                        return null;
                    }
                } else {
                    name = input.decodeStringElement(desc, 0);
                    n |= 1;
                }
            } else {
                shouldContinue = false;
            }
        }

        input.endStructure(desc);

        // The constructor takes its arguments in the order name, mask, value, which differs from
        // the element order.
        return new CompleteRequestArgument((String) name, n, (String) value);
    }

    @Override
    public final ChunkSink[] childSerializers() {
        ChunkSink[] serializers = new ChunkSink[2];
        // One string serializer instance serves both slots.
        ChunkSink stringType = TextSerializer.INSTANCE;
        serializers[0] = stringType;
        serializers[1] = stringType;
        return serializers;
    }

    @Override
    public final void serialize(Encoder encoder, Object object) {
        CompleteRequestArgument completeRequestArgument = (CompleteRequestArgument) object;
        completeRequestArgument.getClass();

        SerialDescriptor desc = CompleteRequestArgumentSerializer.descriptor;
        CompositeEncoder output = encoder.beginStructure(desc);

        String str = completeRequestArgument.name;
        String str2 = completeRequestArgument.value;
        // Both strings are written unconditionally because neither element has a default.
        output.encodeStringElement(desc, 0, str);
        output.encodeStringElement(desc, 1, str2);

        output.endStructure(desc);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
