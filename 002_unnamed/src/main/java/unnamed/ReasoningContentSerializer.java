/*
 * Serializes and deserializes a reasoning content entry that has a required text and an optional
 * type. deserialize reads elements by index until the decoder returns -1, records which ones it
 * saw in a bitmask, and passes that mask to cq2. serialize always writes text but writes type only
 * when it is needed.
 */
package unnamed;

public final class ReasoningContentSerializer implements s22 {
    public static final ReasoningContentSerializer INSTANCE = new ReasoningContentSerializer();

    private static final py5 descriptor;

    static {
        DescriptorImpl serialDescriptor = new DescriptorImpl("ai.koog.prompt.executor.clients.openai.models.Item.Reasoning.Content", INSTANCE, 2);
        // text is required and type is optional; indices 0 and 1 come from this order and are used
        // by both deserialize and serialize.
        serialDescriptor.addElement("text", false);
        serialDescriptor.addElement("type", true);
        descriptor = serialDescriptor;
    }

    @Override
    public final Object deserialize(ux0 decoder) {
        String text;
        String type;
        int seen;
        py5 descriptor;
        dm0 dec;
        descriptor = ReasoningContentSerializer.descriptor;
        dec = decoder.d(descriptor);
        int i = 1;
        seen = 0;
        text = null;
        type = null;
        while (i != 0) {
            int idx2 = dec.l(descriptor);
            if (idx2 == -1) {
                i = 0;
            } else if (idx2 == 0) {
                text = dec.q(descriptor, 0);
                // Bit 1 marks text and bit 2 marks type. For example, input with only text gives
                // seen = 1, which leaves cq2 to handle the missing type.
                seen |= 1;
            } else if (idx2 == 1) {
                type = dec.q(descriptor, 1);
                seen |= 2;
            } else {
                // An unknown index is passed to ErrorReporter.c, and null is returned if that call
                // comes back.
                ErrorReporter.c(idx2);
                return null;
            }
        }
        dec.b(descriptor);
        return new cq2(text, seen, type);
    }

    @Override
    public final ChunkSink[] childSerializers() {
        return new ChunkSink[]{Locale2.a, Locale2.a};
    }

    @Override
    public final void serialize(dk1 encoder, Object value) {
        cq2 content;
        py5 current;
        String type;
        String text;
        content = (cq2) value;
        content.getClass();
        current = ReasoningContentSerializer.descriptor;
        em0 enc = encoder.d(current);
        text = content.a;
        type = content.b;
        enc.p(current, 0, text);
        // type is left out when it equals reasoning_text, unless f reports that defaults must be
        // encoded.
        if (enc.f(current) || !SkyAdbUtils.objectEquals(type, "reasoning_text")) {
            enc.p(current, 1, type);
        }
        enc.b(current);
    }

    @Override
    public final py5 getDescriptor() {
        return descriptor;
    }
}
