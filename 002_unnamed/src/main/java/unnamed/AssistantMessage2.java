/*
 * Serializable assistant message with parts and meta info, plus an optional finish reason, raw
 * response and id. The two-argument constructor leaves the optional fields null and sets the role
 * to Assistant. The mask constructor is the deserialization path: it requires parts and meta info,
 * and takes each later field only when its bit is set. serializers holds lazily created
 * serializers for the parts field and the role field, by field position. equals, hashCode and
 * toString cover parts, meta info, finish reason, raw response and id, and leave role out.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

@SerializableType
public final class AssistantMessage2 implements MessageContent {
    public static final SessionSerializers Companion = new SessionSerializers();
    /**
     * One slot per serialized field in declaration order; null where no lazy serializer is given.
     */
    public static final LazyRef[] serializers;
    public final String finishReason;
    public final String id;
    public final MetaInfo metaInfo;
    public final List parts;
    public final RawResponse rawResponse;
    public final MessageRole role;

    public AssistantMessage2(ArrayList arrayList, MetaInfo metaInfo) {
        this.parts = arrayList;
        this.metaInfo = metaInfo;
        this.finishReason = null;
        this.rawResponse = null;
        this.id = null;
        this.role = MessageRole.Assistant;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AssistantMessage2)) {
            return false;
        }
        AssistantMessage2 assistantMessage2 = (AssistantMessage2) obj;
        return CoreUtils.areEqual(this.parts, assistantMessage2.parts) && CoreUtils.areEqual(this.metaInfo, assistantMessage2.metaInfo) && CoreUtils.areEqual(this.finishReason, assistantMessage2.finishReason) && CoreUtils.areEqual(this.rawResponse, assistantMessage2.rawResponse) && CoreUtils.areEqual(this.id, assistantMessage2.id);
    }

    public final int hashCode() {
        // parts and metaInfo must be non-null here; each optional field adds 0 when null, and
        // rawResponse is hashed through its value field.
        int hashCode = (this.metaInfo.hashCode() + (this.parts.hashCode() * 31)) * 31;
        String str = this.finishReason;
        int hashCode2 = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        RawResponse rawResponse = this.rawResponse;
        int hashCode3 = (hashCode2 + (rawResponse == null ? 0 : rawResponse.value.hashCode())) * 31;
        String str2 = this.id;
        return hashCode3 + (str2 != null ? str2.hashCode() : 0);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Assistant(parts=");
        sb.append(this.parts);
        sb.append(", metaInfo=");
        sb.append(this.metaInfo);
        sb.append(", finishReason=");
        sb.append(this.finishReason);
        sb.append(", rawResponse=");
        sb.append(this.rawResponse);
        sb.append(", id=");
        return CssWriter.appendTo(sb, this.id, ")");
    }

    static {
        LazySerializerFactory factory = new LazySerializerFactory((byte) 21);
        LazyMode mode = LazyMode.PUBLICATION;
        // Slot 0 serves parts and slot 5 serves role; the four fields between have no entry.
        serializers = new LazyRef[]{LazyFactory.lazy(mode, factory), null, null, null, null, LazyFactory.lazy(mode, new LazySerializerFactory((byte) 22))};
    }

    // serialization constructor: the bit mask tells which fields were present
    public AssistantMessage2(int i, List list, MetaInfo metaInfo, String str, RawResponse rawResponse, String str2, MessageRole role) {
        // Bits 1 and 2 must both be set; bits 4, 8, 16 and 32 mark finishReason, rawResponse, id
        // and role. Example: mask 19 keeps id, leaves finishReason and rawResponse null and
        // defaults role to Assistant.
        if (3 != (i & 3)) {
            SharedHelpers.throwMissingFields(i, 3, AssistantMessage2Serializer.INSTANCE.descriptor());
            throw null;
        }
        this.parts = list;
        this.metaInfo = metaInfo;
        if ((i & 4) == 0) {
            this.finishReason = null;
        } else {
            this.finishReason = str;
        }
        if ((i & 8) == 0) {
            this.rawResponse = null;
        } else {
            this.rawResponse = rawResponse;
        }
        if ((i & 16) == 0) {
            this.id = null;
        } else {
            this.id = str2;
        }
        if ((i & 32) == 0) {
            this.role = MessageRole.Assistant;
        } else {
            this.role = role;
        }
    }
}
