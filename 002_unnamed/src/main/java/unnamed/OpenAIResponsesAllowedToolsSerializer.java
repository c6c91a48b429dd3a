/*
 * kotlinx.serialization serializer for the AllowedTools tool choice, with elements mode, tools and
 * type. Mode and tools are required, and type is optional with default "allowed_tools". The tools
 * list serializer always comes lazily from slot 1 of AllowedTools.SERIALIZERS in all three
 * methods, so they agree. Decoding collects the elements in any order into a presence bitmask,
 * which is passed to the constructor.
 */
package unnamed;

import java.util.List;

public final class OpenAIResponsesAllowedToolsSerializer implements ObjectSerializer {
    public static final OpenAIResponsesAllowedToolsSerializer INSTANCE  = new OpenAIResponsesAllowedToolsSerializer();

    private static final SerialDescriptor descriptor;

    static {
        DescriptorImpl d = new DescriptorImpl(
                "ai.koog.prompt.executor.clients.openai.models.OpenAIResponsesToolChoice.AllowedTools",
                INSTANCE,
                3
        );
        // The second argument marks optionality: false means required and true means optional.
        d.addElement("mode", false);
        d.addElement("tools", false);
        d.addElement("type", true);
        descriptor = d;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor desc = descriptor;

        CompositeDecoder input = decoder.beginStructure(desc);
        // Only slot 1 of the lazy array, the tools serializer, is read here.
        Lazy[] lazyArray = AllowedTools.SERIALIZERS;
        boolean flag = true;

        int n = 0;
        Object first = null;
        Object second = null;
        Object third = null;

        while (flag) {
            int n2 = input.decodeElementIndex(desc);
            if (n2 != -1) {
                if (n2 != 0) {
                    if (n2 != 1) {
                        if (n2 != 2) {
                            ErrorReporter.fail(n2);
                            return null;
                        }

                        third = input.decodeStringElement(desc, 2);
                        // Bit 4 is type, bit 2 is tools and bit 1 is mode. Input without type
                        // gives n = 3, and the constructor then supplies the default.
                        n |= 4;
                    } else {
                        // The previously decoded value is passed in, so a repeated tools element
                        // can be merged rather than dropped.
                        second = input.decodeSerializableElement(desc, 1, (ChunkSink)lazyArray[1].getValue(), second);
                        n |= 2;
                    }
                } else {
                    first = input.decodeStringElement(desc, 0);
                    n |= 1;
                }
            } else {
                flag = false;
            }
        }

        input.endStructure(desc);

        return new AllowedTools(n, (String)first, (List)second, (String)third);
    }

    @Override
    public final ChunkSink[] childSerializers() {
        Lazy[] lazyArray = AllowedTools.SERIALIZERS;

        return new ChunkSink[]{
                TextSerializer.INSTANCE,
                (ChunkSink)lazyArray[1].getValue(),
                TextSerializer.INSTANCE
        };
    }

    @Override
    public final void serialize(Encoder encoder, Object o) {
        AllowedTools allowedTools = (AllowedTools)o;

        allowedTools.getClass();

        SerialDescriptor desc = descriptor;
        CompositeEncoder output = encoder.beginStructure(desc);

        Lazy[] lazyArray = AllowedTools.SERIALIZERS;

        String mode = allowedTools.mode;

        String type = allowedTools.type;

        output.encodeStringElement(desc, 0, mode);
        output.encodeSerializableElement(desc, 1, (ChunkSink)lazyArray[1].getValue(), allowedTools.tools);
        // A type equal to the default is skipped unless defaults are forced. For example,
        // "allowed_tools" is not written, but any other string is.
        if (output.shouldEncodeElementDefault(desc) || !ObjectUtils.objectEquals(type, "allowed_tools")) {
            output.encodeStringElement(desc, 2, type);
        }

        output.endStructure(desc);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
