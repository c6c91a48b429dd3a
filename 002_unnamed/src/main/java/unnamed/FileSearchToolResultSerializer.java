/*
 * Converts FileSearchToolResult to and from a structured encoding with five optional, nullable
 * elements: attributes, fileId, filename, score and text. The static block builds the one
 * descriptor that deserialize, serialize and getDescriptor all share, and childSerializers lists
 * the per-element serializers in the same index order. deserialize takes elements in whatever
 * order the decoder yields them and records each index it sees in a bitmask, which it passes with
 * the values to the FileSearchToolResult constructor. serialize writes only non-null elements
 * unless the encoder asks for defaults.
 */
package unnamed;

import java.util.Map;

/**
 * @see FileSearchToolResult
 */
public final class FileSearchToolResultSerializer implements GeneratedSerializer {
    public static final FileSearchToolResultSerializer INSTANCE = new FileSearchToolResultSerializer();
    @Override
    public Object deserialize(Decoder decoder) {
        SerialDescriptor serialDesc = descriptor;
        CompositeDecoder decoder0 = decoder.beginStructure(serialDesc);
        // Bit i is set once element i has been read. For example, input holding only fileId and
        // score leaves seen0 = 0x2 | 0x8 = 0xA.
        int seen0 = 0;
        // Element 0 uses a lazily resolved serializer taken from FileSearchToolResult; the other
        // four use fixed instances.
        LazySerializer[] childSerializers = FileSearchToolResult.childSerializers;
        Map attributes = null;
        String fileId = null;
        String filename = null;
        Double score = null;
        String text = null;
        boolean local = true;
        // Loops until decodeElementIndex returns -1, the end of the structure, so elements may
        // arrive in any order and absent ones stay null.
        while (local) {
            int index = decoder0.decodeElementIndex(serialDesc);
            switch (index) {
                case -1:
                    local = false;
                    break;
                case 0:
                    attributes = (Map) decoder0.decodeNullableSerializableElement(serialDesc, 0, (ChunkSink) childSerializers[0].getValue(), attributes);
                    seen0 |= 0x1;
                    break;
                case 1:
                    fileId = (String) decoder0.decodeNullableSerializableElement(serialDesc, 1, Locale2.INSTANCE, fileId);
                    seen0 |= 0x2;
                    break;
                case 2:
                    filename = (String) decoder0.decodeNullableSerializableElement(serialDesc, 2, Locale2.INSTANCE, filename);
                    seen0 |= 0x4;
                    break;
                case 3:
                    score = (Double) decoder0.decodeNullableSerializableElement(serialDesc, 3, DoubleSerializer.INSTANCE, score);
                    seen0 |= 0x8;
                    break;
                case 4:
                    text = (String) decoder0.decodeNullableSerializableElement(serialDesc, 4, Locale2.INSTANCE, text);
                    seen0 |= 0x10;
                    break;
                // Any index other than -1 to 4 is handed to Unreachable.throwUnknownIndex instead
                // of being decoded.
                default:
                    Unreachable.throwUnknownIndex(index);
                    return null;
            }
        }
        decoder0.endStructure(serialDesc);
        return new FileSearchToolResult(seen0, attributes, fileId, filename, score, text);
    }

    static {
        // Registers five elements, all flagged optional with true, in the index order that both
        // the decode and encode paths rely on, under the class's full serial name.
        DescriptorImpl dummy = new DescriptorImpl("ai.koog.prompt.executor.clients.openai.models.Item.FileSearchToolCall.FileSearchToolResult", FileSearchToolResultSerializer.INSTANCE, 5);
        dummy.addElement("attributes", true);
        dummy.addElement("fileId", true);
        dummy.addElement("filename", true);
        dummy.addElement("score", true);
        dummy.addElement("text", true);
        descriptor = dummy;
    }

    private static final SerialDescriptor descriptor;

    @Override
    public ChunkSink[] childSerializers() {
        // Each element serializer is wrapped with CharHelper.nullable to match the nullable decode
        // and encode calls, and the order must stay aligned with the descriptor indices 0 to 4.
        return new ChunkSink[]{CharHelper.nullable((ChunkSink) FileSearchToolResult.childSerializers[0].getValue()), CharHelper.nullable(Locale2.INSTANCE), CharHelper.nullable(Locale2.INSTANCE), CharHelper.nullable(DoubleSerializer.INSTANCE), CharHelper.nullable(Locale2.INSTANCE)};
    }

    @Override
    public void serialize(Encoder encoder, Object value) {
        FileSearchToolResult value0 = (FileSearchToolResult)value;
        SerialDescriptor serialDesc = descriptor;
        CompositeEncoder encoder0 = encoder.beginStructure(serialDesc);
        LazySerializer[] childSerializers = FileSearchToolResult.childSerializers;
        String text = value0.text;
        Double score = value0.score;
        String filename = value0.filename;
        String fileId = value0.fileId;
        Map attributes = value0.attributes;
        // A null element is skipped unless shouldEncodeElementDefault says defaults must be
        // written, so a result with only text set encodes a single element.
        if(encoder0.shouldEncodeElementDefault(serialDesc, 0) || attributes != null)
            encoder0.encodeNullableSerializableElement(serialDesc, 0, (ChunkSink)childSerializers[0].getValue(), attributes);
        if(encoder0.shouldEncodeElementDefault(serialDesc, 1) || fileId != null)
            encoder0.encodeNullableSerializableElement(serialDesc, 1, Locale2.INSTANCE, fileId);
        if(encoder0.shouldEncodeElementDefault(serialDesc, 2) || filename != null)
            encoder0.encodeNullableSerializableElement(serialDesc, 2, Locale2.INSTANCE, filename);
        if(encoder0.shouldEncodeElementDefault(serialDesc, 3) || score != null)
            encoder0.encodeNullableSerializableElement(serialDesc, 3, DoubleSerializer.INSTANCE, score);
        if(encoder0.shouldEncodeElementDefault(serialDesc, 4) || text != null)
            encoder0.encodeNullableSerializableElement(serialDesc, 4, Locale2.INSTANCE, text);
        encoder0.endStructure(serialDesc);
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
