/*
 * Reads and writes PromptListChangedNotification as a two-element structure, with params at index
 * 0 and method at index 1, using the descriptor built in the static block. deserialize loops over
 * element indices until the decoder signals the end. serialize writes params only when needed and
 * always writes method. childSerializers lists the element serializers in index order, with params
 * wrapped as nullable.
 */
package unnamed;

public final class PromptListChangedNotificationSerializer implements PluginSerializer {
    public static final PromptListChangedNotificationSerializer INSTANCE = new PromptListChangedNotificationSerializer();
    private static final SerialDesc descriptor;

    static {
        DescriptorImpl pluginDescriptor = new DescriptorImpl("io.modelcontextprotocol.kotlin.sdk.types.PromptListChangedNotification", INSTANCE, 2);
        // The order of these calls fixes indices 0 and 1, which deserialize, serialize and
        // childSerializers all rely on.
        pluginDescriptor.addElement("params", true);
        pluginDescriptor.addElement("method", true);
        descriptor = pluginDescriptor;
    }

    @Override
    public final Object deserialize(ValueDecoder decoder) {
        SerialDesc descriptor = PromptListChangedNotificationSerializer.descriptor;
        ElementDecoder composite = decoder.beginStructure(descriptor);
        boolean running = true;
        // bits records which elements were read, 1 for params and 2 for method; for input holding
        // only method it ends as 2, and it is passed to the constructor along with the values.
        int bits = 0;
        NotificationParams params = null;
        NotificationMethod method = null;
        while (running) {
            int decodedIndex = composite.decodeElementIndex(descriptor);
            // -1 marks the end of the structure and stops the loop.
            if (decodedIndex == -1) {
                running = false;
            } else {
                if (decodedIndex != 0) {
                    if (decodedIndex != 1) {
                        // An index other than 0 or 1 is reported as an unknown field and nothing
                        // is built.
                        ErrorReporter.unknownField(decodedIndex);
                        return null;
                    }
                    // The current value is passed along, and if the element repeats, the later
                    // decode replaces the earlier one.
                    NotificationMethod newMethod = (NotificationMethod) composite.decodeElement(descriptor, 1, NotificationMethodSerializer.INSTANCE, method);
                    method = newMethod;
                    bits |= 2;
                } else {
                    NotificationParams newParams = (NotificationParams) composite.decodeNullableElement(descriptor, 0, NotificationParamsSerializer.INSTANCE, params);
                    params = newParams;
                    bits |= 1;
                }
            }
        }
        composite.endStructure(descriptor);
        return new PromptListChangedNotification(bits, params, method);
    }

    @Override
    public final ChunkSink[] childSerializers() {
        return new ChunkSink[]{CharHelper.nullable(NotificationParamsSerializer.INSTANCE), NotificationMethodSerializer.INSTANCE};
    }

    @Override
    public final void serialize(ValueEncoder encoder, Object value) {
        PromptListChangedNotification serializable = (PromptListChangedNotification) value;
        NotificationParams params = serializable.params;
        SerialDesc descriptor = PromptListChangedNotificationSerializer.descriptor;
        ElementEncoder composite = encoder.beginStructure(descriptor);
        // A null params is left out unless the encoder asks for defaults, so the output may lack
        // index 0 entirely.
        if (composite.shouldEncodeDefaults(descriptor) || params != null) {
            composite.encodeNullableElement(descriptor, 0, NotificationParamsSerializer.INSTANCE, params);
        }
        composite.encodeElement(descriptor, 1, NotificationMethodSerializer.INSTANCE, serializable.method);
        composite.endStructure(descriptor);
    }

    @Override
    public final SerialDesc getDescriptor() {
        return descriptor;
    }
}
