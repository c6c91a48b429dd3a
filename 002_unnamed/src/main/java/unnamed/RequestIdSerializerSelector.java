/*
 * Picks the concrete RequestId serializer from the element being decoded. String sources get the
 * StringRequestId serializer, sources that parse as a long get the NumberId serializer, and
 * anything else is reported as invalid.
 */
package unnamed;

public final class RequestIdSerializerSelector extends SerializerSelector {
    public static final RequestIdSerializerSelector INSTANCE = new RequestIdSerializerSelector(Reflection.INSTANCE.getKotlinClass(RequestId.class));

    @Override
    public final ChunkSink selectSerializer(SerializerContext element) {
        boolean isString;
        element.getClass();
        if (element instanceof RequestIdSource) {
            isString = ((RequestIdSource) element).isString();
            // The string check comes first, so a string source such as "42" still selects the
            // string serializer.
            if (isString) {
                return (ChunkSink)StringRequestId.Companion.serializer();
            }
        }

        if (element instanceof RequestIdSource) {
            RequestIdSource source = (RequestIdSource) element;
            Long parseLong = null;
            try {
                parseLong = RequestIdParser.parseLong(source);
            } catch (ParseException ignored) {
            }
            if (parseLong != null) {
                return (ChunkSink)NumberId.Companion.serializer();
            }
        }

        // Reached for non-source elements and for non-string sources that are not long numbers.
        // The null return follows only if failWith returns.
        CopyAbortHelper.failWith(element, "Invalid RequestId type: ");
        return null;
    }

    public RequestIdSerializerSelector(ArchiveSource kotlinClass) {
        super(kotlinClass);
    }
}
