/*
 * Serializer for CustomNotification with two elements: a required method at index 0 and an
 * optional, nullable params at index 1. deserialize reads element indices until -1, records which
 * elements arrived as bits in flags, and passes those bits to the CustomNotification constructor.
 * serialize always writes method, but writes params only when it is non-null or the writer asks
 * for defaults. The static descriptor declares the elements in the same index order that both
 * methods use.
 */
package unnamed;

public final class CustomNotificationSerializer implements GeneratedSerializerContract {
    private static final DescriptorInfo descriptor;

    @Override
    public final Object deserialize(DecoderSource decoder) {
        int index;
        int flags;
        MethodValue method;
        ParamsObject params;
        DescriptorInfo desc;
        desc = descriptor;
        CompositeReader reader = decoder.beginStructure(desc);
        method = null;
        params = null;
        flags = 0;
        index = 0x1;
        // index only controls the loop and drops to 0 when the reader returns -1. For example,
        // input with only method ends with flags 1, and input with both elements ends with flags
        // 3.
        while (index != 0) {
            int elementIndex = reader.decodeElementIndex(desc);
            if (elementIndex != -1) {
                if (elementIndex != 0) {
                    if (elementIndex == 1) {
                        params = (ParamsObject) reader.decodeNullableElement(desc, 1, ParamsObjectSerializer.INSTANCE, params);
                        flags |= 0x02;
                        continue;
                    } else {
                        // Any index other than 0 and 1 is passed to throwUnknownIndex.
                        ErrorReporter.throwUnknownIndex(elementIndex);
                        return null;
                    }
                } else {
                    method = (MethodValue) reader.decodeElement(desc, 0, MethodValueSerializer.INSTANCE, method);
                    flags |= 0x01;
                    continue;
                }
            } else index = 0x0;
        }
        reader.endStructure(desc);
        return new CustomNotification(flags, params, method);
    }

    @Override
    public final ChunkSink[] childSerializers() {
        // The order matches the element indices, and params is wrapped as nullable because it may
        // be absent or null.
        ChunkSink paramsSerializer = CharHelper.nullable(ParamsObjectSerializer.INSTANCE);
        return new ChunkSink[]{MethodValueSerializer.INSTANCE, paramsSerializer};
    }

    @Override
    public final void serialize(EncoderTarget encoder, Object value) {
        CustomNotification notification = (CustomNotification) value;
        notification.getClass();
        DescriptorInfo desc;
        desc = descriptor;
        CompositeWriter writer = encoder.beginStructure(desc);
        MethodValueSerializer methodSerializer = MethodValueSerializer.INSTANCE;
        MethodValue method = notification.method;
        ParamsObject params = notification.params;
        writer.encodeElement(desc, 0, methodSerializer, method);
        // A null params is skipped unless the writer asks for default values to be encoded.
        if (writer.shouldEncodeDefault(desc) || params != null) {
            writer.encodeNullableElement(desc, 1, ParamsObjectSerializer.INSTANCE, params);
        }
        writer.endStructure(desc);
    }

    @Override
    public final DescriptorInfo getDescriptor() {
        return descriptor;
    }

    public static final CustomNotificationSerializer INSTANCE = new CustomNotificationSerializer();

    static {
        // INSTANCE is declared above this block, so it is already set when it is passed to the
        // descriptor. The true flag on params marks it as optional, and method is required.
        DescriptorImpl builder;
        builder = new DescriptorImpl("io.modelcontextprotocol.kotlin.sdk.types.CustomNotification", (GeneratedSerializerContract) INSTANCE, 2);
        builder.addElement("method", false);
        builder.addElement("params", true);
        descriptor = (DescriptorInfo) builder;
    }
}
