/*
 * Holds a single setting, the model name, and serializes it as a class with one field. The
 * companion hands out one shared Serializer, whose descriptor names the class and its model
 * element. serialize writes that element at index 0, and deserialize reads it back, each between
 * beginStructure and endStructure.
 */
package unnamed;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.StringSerializer;

/**
 * The AI tab's settings that the agent view model saves, with the serializer that
 * kotlinx.serialization would generate for it.
 */
public final class ChatRequest {
    public static final Companion Companion = new Companion();

    public final String model;

    public ChatRequest(String model) {
        this.model = model;
    }

    public static final class Companion {
        private Companion() {
        }

        public KSerializer<ChatRequest> serializer() {
            return Serializer.INSTANCE;
        }
    }

    private static final class Serializer implements KSerializer<ChatRequest> {
        static final Serializer INSTANCE = new Serializer();

        /**
         * The descriptor is built once per Serializer and reused by every call; element 0 is
         * "model", a string that isn't optional.
         */
        private final SerialDescriptor descriptor = SerialDescriptorsKt.buildClassSerialDescriptor("unnamed.ChatRequest", new SerialDescriptor[0], builder -> {
            builder.element("model", StringSerializer.INSTANCE.getDescriptor(), CollectionsKt.emptyList(), false);
            return Unit.INSTANCE;
        });

        @Override
        public SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void serialize(Encoder encoder, ChatRequest value) {
            CompositeEncoder output = encoder.beginStructure(descriptor);
            output.encodeStringElement(descriptor, 0, value.model);
            output.endStructure(descriptor);
        }

        @Override
        public ChatRequest deserialize(Decoder decoder) {
            CompositeDecoder input = decoder.beginStructure(descriptor);
            String model = "";
            // The loop runs until the decoder reports DECODE_DONE, and any index other than 0
            // throws SerializationException; model keeps its initial empty value when the input
            // has no model element.
            for (int index; (index = input.decodeElementIndex(descriptor)) != CompositeDecoder.DECODE_DONE; ) {
                if (index != 0) {
                    throw new SerializationException("Unknown index " + index);
                }
                model = input.decodeStringElement(descriptor, 0);
            }
            // endStructure must follow the loop so that the decoder finishes the object before the
            // request is built.
            input.endStructure(descriptor);
            return new ChatRequest(model);
        }
    }
}
