/*
 * Message schema that works on a message's unknown-field store. Hashing and equality compare only
 * that store, merging is delegated to SchemaHelpers, and the serialized size counts each stored
 * entry as a message-set item. newInstance starts from the default instance.
 */
package unnamed;

public final class UnknownFieldSetSchema implements MessageSchemaContract {
    public final UnknownFieldHelper unknownFieldsHelper;
    public final ExtensionSchemaRef extensionSchema;
    public final MessageLiteBase defaultInstance;

    /**
     * Only extensionSchema is null-checked at construction.
     */
    public UnknownFieldSetSchema(
            final UnknownFieldHelper unknownFieldsHelper, final ExtensionSchemaRef extensionSchema, final MessageLiteBase defaultInstance) {
        this.unknownFieldsHelper = unknownFieldsHelper;
        extensionSchema.getClass();
        this.extensionSchema = extensionSchema;
        this.defaultInstance = defaultInstance;
    }

    @Override
    public int computeHashCode(GeneratedMessageBase message) {
        final UnknownFieldHelper unknownFieldsHelper = this.unknownFieldsHelper;
        unknownFieldsHelper.getClass();
        // Only the unknown fields are hashed, which matches messagesEqual, so messages that differ
        // elsewhere share a hash.
        return message.unknownFields.hashCode();
    }

    @Override
    public void mergeFrom(Object first, Object second) {
        SchemaHelpers.mergeUnknownFields(this.unknownFieldsHelper, first, second);
    }

    @Override
    public void makeImmutable(Object message) {
        final UnknownFieldHelper helper = this.unknownFieldsHelper;
        helper.getClass();
        final UnknownFieldStore unknownFields = ((GeneratedMessageBase) message).unknownFields;
        // Clearing isMutable marks the unknown-field store as read-only.
        if (unknownFields.isMutable) {
            unknownFields.isMutable = false;
        }

        final ExtensionSchemaRef extensionSchema = this.extensionSchema;
        extensionSchema.getClass();
        StringFormat.requireExtendable(message);
        throw null;
    }

    @Override
    public int getSerializedSize(GeneratedMessageBase message) {
        final UnknownFieldHelper helper = this.unknownFieldsHelper;
        helper.getClass();
        final UnknownFieldStore unknownFields = message.unknownFields;
        // -1 means the size has not been computed yet. Any other value is the stored result and is
        // returned as is.
        final int previousSerializedSize = unknownFields.memoizedSerializedSize;
        if (previousSerializedSize != -1) {
            return previousSerializedSize;
        }
        int size = 0;
        for (int i = 0; i < unknownFields.count; ++i) {
            final int tag = unknownFields.tags[i];
            // Shifting out the low three wire-type bits leaves the field number; for example, tag
            // 82 gives field 10.
            final int fieldNumber = tag >>> 3;
            final ByteStringValue value = (ByteStringValue) unknownFields.objects[i];
            // Each entry is sized as a message-set item. That is the field-1 tag counted twice for
            // the group start and end, the field-2 tag plus the field number as a varint type id,
            // and the value as length-delimited field 3.
            final int messageSetItemSize = OutputSizeCalculator.computeTagSize(1) * 2;
            final int typeIdSize = OutputSizeCalculator.computeTagSize(2);
            final int idSize = OutputSizeCalculator.computeUInt32SizeNoTag(fieldNumber);
            size += messageSetItemSize + (idSize + typeIdSize) + OutputSizeCalculator.computeBytesSize(3, value);
        }
        unknownFields.memoizedSerializedSize = size;
        return size;
    }

    @Override
    public boolean isInitialized(Object message) {
        this.extensionSchema.getClass();
        StringFormat.requireExtendable(message);
        throw null;
    }

    @Override
    public void writeTo(Object message, ContextHolder writer) {
        this.extensionSchema.getClass();
        StringFormat.requireExtendable(message);
        throw null;
    }

    @Override
    public boolean messagesEqual(GeneratedMessageBase first, GeneratedMessageBase second) {
        final UnknownFieldHelper helper = this.unknownFieldsHelper;
        helper.getClass();
        if (!first.unknownFields.equals(second.unknownFields)) {
            return false;
        }
        return true;
    }

    @Override
    public void mergeFromReader(Object message, ValueReader reader, ExtensionRegistryRef extensionRegistry) {
        final UnknownFieldHelper helper = this.unknownFieldsHelper;
        helper.getClass();
        UnknownFieldHelper.builderFromMessage(message);
        final ExtensionSchemaRef extensionSchema = this.extensionSchema;
        extensionSchema.getClass();
        message.getClass();
        throw new ClassCastException();
    }

    @Override
    public GeneratedMessageBase newInstance() {
        final MessageLiteBase defaultInstance = this.defaultInstance;
        // A GeneratedMessageBase default instance supplies a fresh mutable instance of its type.
        if (defaultInstance instanceof GeneratedMessageBase) {
            return ((GeneratedMessageBase) defaultInstance).newMutableInstance();
        } else {
            return ((MessageBuilderBase) ((GeneratedMessageBase) defaultInstance).dynamicMethod(5)).buildPartial();
        }
    }
}
