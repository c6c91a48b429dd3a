/*
 * Serializes and deserializes StreamOptionsModel as a structure with one nullable Boolean property
 * at index 0. The static descriptor names the structure and that element and is shared by both
 * directions. Decoding loops over element indices until -1, reads the property, and records in a
 * bitmask whether it appeared. That mask, together with the value, goes to the model constructor.
 * Encoding omits the property when it is null, unless the writer encodes defaults.
 */
package unnamed;

public final class OpenAIResponsesAPIStreamOptionsSerializer implements ClassSerializer {
    /** Instance singleton. */
    public static final OpenAIResponsesAPIStreamOptionsSerializer INSTANCE = new OpenAIResponsesAPIStreamOptionsSerializer();
    private static final TypeDescriptor descriptor;

    @Override
    public final Object deserialize(DecoderSource decoder) {
        TypeDescriptor descriptor = OpenAIResponsesAPIStreamOptionsSerializer.descriptor;
        StructureReader input = decoder.beginStructure(descriptor);
        boolean more = true;
        Boolean includeObfuscation = null;
        // Bit 0 is set once the property has been read, so the model can tell an explicit value
        // from an absent one.
        int seenMask = 0;
        while (more) {
            int indexOf = input.nextIndex(descriptor);
            // -1 means no more elements. Any other index besides 0 is reported, and null is
            // returned without ending the structure.
            if (indexOf == -1) {
                more = false;
            } else if (indexOf != 0) {
                ErrorReporter.unknownIndex(indexOf);
                return null;
            } else {
                // Passes the value read so far as the previous value, in case the property appears
                // more than once.
                includeObfuscation = (Boolean) input.readNullable(descriptor, 0, BoolSerializer.INSTANCE, includeObfuscation);
                seenMask = 1;
            }
        }
        input.endStructure(descriptor);
        return new StreamOptionsModel(seenMask, includeObfuscation);
    }

    @Override
    public final ChunkSink[] childSerializers() {
        // One child serializer, matching the descriptor's single nullable Boolean element.
        return new ChunkSink[]{CharHelper.nullable(BoolSerializer.INSTANCE)};
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(EncoderTarget encoder, Object value) {
        StreamOptionsModel options = (StreamOptionsModel) value;
        // Throws NullPointerException when value is null.
        options.getClass();
        Boolean includeObfuscation = options.includeObfuscation;
        TypeDescriptor descriptor = OpenAIResponsesAPIStreamOptionsSerializer.descriptor;
        StructureWriter output = encoder.beginStructure(descriptor);
        // The nullable property is written only when set or when defaults are encoded
        if (!output.encodesDefaults(descriptor) && includeObfuscation == null) {
            output.endStructure(descriptor);
            return;
        }
        output.writeNullable(descriptor, 0, BoolSerializer.INSTANCE, includeObfuscation);
        output.endStructure(descriptor);
    }

    static {
        // Builds the descriptor with the serial name and a single element, which is registered
        // under index 0.
        DescriptorImpl descriptorImpl = new DescriptorImpl("ai.koog.prompt.executor.clients.openai.models.OpenAIResponsesAPIStreamOptions", INSTANCE, 1);
        descriptorImpl.addElement("includeObfuscation", true);
        descriptor = descriptorImpl;
    }
}
