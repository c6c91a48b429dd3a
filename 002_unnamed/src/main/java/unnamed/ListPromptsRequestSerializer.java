/*
 * kotlinx.serialization serializer for ListPromptsRequest, with two optional elements: nullable
 * params and method. deserialize reads elements in whatever order the decoder yields them and
 * records each one in a presence bitmask. The constructor then uses that bitmask to apply
 * defaults. serialize writes params only when it is non-null or the format asks for defaults, and
 * it always writes method.
 */
package unnamed;

public final class ListPromptsRequestSerializer implements ObjectSerializer {
    public static final ListPromptsRequestSerializer INSTANCE = new ListPromptsRequestSerializer();
    private static final SerialDescriptor descriptor;

    static {
        // Both elements are registered as optional, so either may be absent on input.
        DescriptorImpl d = new DescriptorImpl("io.modelcontextprotocol.kotlin.sdk.types.ListPromptsRequest", INSTANCE, 2);
        d.addElement("params", true);
        d.addElement("method", true);
        descriptor = d;
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor desc = ListPromptsRequestSerializer.descriptor;
        CompositeDecoder input = decoder.beginStructure(desc);
        boolean z = true;
        int b = 0;
        PaginationParams pagination = null;
        Method method = null;
        while (z) {
            int i = input.decodeElementIndex(desc);
            // An index of -1 is the decoder's end marker. Any index other than 0 or 1 is reported
            // as unknown and aborts with null.
            if (i != -1) {
                if (i != 0) {
                    if (i != 1) {
                        ErrorReporter.fail(i);
                        return null;
                    }
                    method = (Method) input.decodeSerializableElement(desc, 1, MethodSerializer.INSTANCE, method);
                    // Bit 2 records method and bit 1 records params. For example, input holding
                    // only method yields b = 2, and the constructor then fills in params.
                    b |= 2;
                } else {
                    pagination = (PaginationParams) input.decodeNullableSerializableElement(desc, 0, PaginationParamsSerializer.INSTANCE, pagination);
                    b |= 1;
                }
                continue;
            }
            z = false;
        }
        input.endStructure(desc);
        return new ListPromptsRequest(b, pagination, method);
    }

    @Override
    public final ChunkSink[] childSerializers() {
        ChunkSink[] serializers = new ChunkSink[2];
        ChunkSink paginationType = PaginationParamsSerializer.INSTANCE;
        // Wrapped as nullable because params may legitimately be null.
        serializers[0] = CharHelper.nullable(paginationType);
        serializers[1] = MethodSerializer.INSTANCE;
        return serializers;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        ListPromptsRequest listPromptsRequest = (ListPromptsRequest)value;
        listPromptsRequest.getClass();
        PaginationParams pag = listPromptsRequest.params;
        SerialDescriptor desc = ListPromptsRequestSerializer.descriptor;
        CompositeEncoder output = encoder.beginStructure(desc);
        // Null params are omitted unless the encoder is configured to write default values.
        if (output.shouldEncodeElementDefault(desc) || pag != null) {
            output.encodeNullableSerializableElement(desc, 0, PaginationParamsSerializer.INSTANCE, pag);
        }
        output.encodeSerializableElement(desc, 1, MethodSerializer.INSTANCE, listPromptsRequest.method);
        output.endStructure(desc);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
