/*
 * Reads and writes a ProgressNotification as a two-element structure. The descriptor built once in
 * the static block names element 0 "params" (required) and element 1 "method" (optional).
 * Deserialization records which elements arrived in a bit mask and hands that mask to the
 * ProgressNotification constructor together with the decoded values. Serialization always writes
 * both elements in index order.
 */
package unnamed;

public final class ProgressNotificationSerializer implements GeneratedSerializer {
    public static final ProgressNotificationSerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        ProgressNotificationSerializer progressNotificationSerializer = new ProgressNotificationSerializer();
        INSTANCE = progressNotificationSerializer;
        DescriptorImpl descriptorImpl = new DescriptorImpl("io.modelcontextprotocol.kotlin.sdk.types.ProgressNotification", progressNotificationSerializer, 2);
        descriptorImpl.addElement("params", false);
        descriptorImpl.addElement("method", true);
        descriptor = descriptorImpl;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor desc = descriptor;
        CompositeDecoder composite = decoder.beginStructure(desc);
        ProgressNotificationParams progressNotificationParams = null;
        NotificationMethod method = null;
        boolean reading = true;
        // Bit 1 is set when params is read and bit 2 when method is read, so a missing optional
        // method leaves bit 2 clear.
        int seenMask = 0;
        // Reads elements until the decoder reports the end of the structure.
        while (reading) {
            int index = composite.decodeElementIndex(desc);
            if (index == -1) {
                reading = false;
            } else if (index == 0) {
                // The value decoded so far is passed back in, so a repeated params element is
                // decoded with the earlier value available.
                progressNotificationParams = (ProgressNotificationParams) composite.decodeSerializableElement(desc, 0, ProgressNotificationParamsSerializer.INSTANCE, progressNotificationParams);
                seenMask |= 1;
            } else {
                if (index != 1) {
                    // Any index other than -1, 0 or 1 goes to throwUnknownIndex.
                    ErrorReporter.throwUnknownIndex(index);
                    return null;
                }
                method = (NotificationMethod) composite.decodeSerializableElement(desc, 1, NotificationMethodSerializer.INSTANCE, method);
                seenMask |= 2;
            }
        }
        composite.endStructure(desc);
        return new ProgressNotification(seenMask, progressNotificationParams, method);
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Order must match the descriptor's element indices: params serializer first, then method.
        return new KSerializer[]{ProgressNotificationParamsSerializer.INSTANCE, NotificationMethodSerializer.INSTANCE};
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        ProgressNotification notification = (ProgressNotification) obj;
        // Fails fast with a NullPointerException when obj is null.
        notification.getClass();
        SerialDescriptor desc = descriptor;
        CompositeEncoder composite = encoder.beginStructure(desc);
        composite.encodeSerializableElement(desc, 0, ProgressNotificationParamsSerializer.INSTANCE, notification.params);
        composite.encodeSerializableElement(desc, 1, NotificationMethodSerializer.INSTANCE, notification.method);
        composite.endStructure(desc);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
